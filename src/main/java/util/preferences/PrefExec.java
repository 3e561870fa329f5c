/*
 * Wraps one private SharedPreferences file named "pref" behind typed setPref/getPref overloads and
 * a removePref, so callers such as the sound flag code can store a value by key and read it back
 * with a fallback. Every call reopens the file through the held Context, and every write goes
 * through an editor that is committed synchronously before the method returns.
 */
package util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefExec {
	private Context context;
	public PrefExec(Context contextT) {
		context = contextT;
	}

	public void removePref(String key) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		// commit() writes to disk before returning; its boolean success result is ignored here.
		editor.commit();
		
	}
		
	/*****************
	 * String型
	 * ****************/
	public void setPref(String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key,value);
		editor.commit();
	}
	
	public String getPref(String key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Returns defValue when the key is absent; a key stored under a different type makes the
		// platform throw ClassCastException.
		String value = pref.getString(key, defValue);
		return value;	
	}
	
	/*****************
	 * Long型
	 * ****************/
	public void setPref(String key, Long value) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The Long is unboxed for putLong, so a null value throws NullPointerException; the same
		// holds for a null defValue passed to the Long getter.
		editor.putLong(key,value);
		editor.commit();
	}
	
	public Long getPref(String key, Long defValue) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		Long value = pref.getLong(key, defValue);
		return value;	
	}
	
	/*****************
	 * int型
	 * ****************/
	public void setPref(String key, int value) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key,value);
		editor.commit();
	}
	
	public int getPref(String key, int defValue) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		int value = pref.getInt(key, defValue);
		return value;	
	}
	
	/*****************
	 * Boolean型
	 * ****************/
	public void setPref(String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key,value);
		editor.commit();
	}
	
	public boolean getPref(String key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		boolean value = pref.getBoolean(key, defValue);
		return value;
	}
}
