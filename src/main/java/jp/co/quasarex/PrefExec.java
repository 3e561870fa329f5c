/*
 * Thin typed access to one private SharedPreferences file named "pref". Every call looks the file
 * up by name, each setter writes one key and commits, and each getter returns the given default
 * when the key is missing. Overloads cover String, Long, int and boolean values.
 */
package jp.co.quasarex;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefExec {

	private Context context;

	public PrefExec(Context _ct) {
		context = _ct;
	}

	public void removePref(String key) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.remove(key);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		e.commit();
	}

	public void setPref(String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString(key, value);
		e.commit();
	}

	public String getPref(String key, String sub) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		String value = pref.getString(key, sub);
		return value;
	}

	/**
	 * An int argument picks the int overload; a long such as 5L is boxed and reaches this one.
	 */
	public void setPref(String key, Long value) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putLong(key, value);
		e.commit();
	}

	public Long getPref(String key, Long sub) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		Long value = pref.getLong(key, sub);
		return value;
	}

	public void setPref(String key, int value) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putInt(key, value);
		e.commit();
	}

	/**
	 * Reading a key as a different type from the one stored makes SharedPreferences throw
	 * ClassCastException.
	 */
	public int getPref(String key, int sub) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		int value = pref.getInt(key, sub);
		return value;
	}

	public void setPref(String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean(key, value);
		e.commit();
	}

	public boolean getPref(String key, boolean sub) {
		SharedPreferences pref = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		boolean value = pref.getBoolean(key, sub);
		return value;
	}

}
