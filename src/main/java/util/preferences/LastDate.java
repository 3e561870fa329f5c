/*
 * Saves a start date, unit, period type, value and dialog flag in one private SharedPreferences
 * file, each under a key taken from a string resource. The *Date helpers store strings and the
 * *Type helpers store ints, whatever the field holds. getLastDay and getDay turn the saved date
 * into day counts through DateString. A missing string reads as "", and a missing int reads as
 * TYPE_NON.
 */
package util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import re.aplication.lastmoneylib.R;

public class LastDate{
	private static final int POINT_PREF = R.string.save_pref;
	private static final int POINT_KEY_DATE = R.string.save_date;
	private static final int POINT_KEY_TYPE = R.string.save_type;
	private static final int POINT_KEY_VALUE = R.string.save_value;
	private static final int POINT_KEY_UNIT = R.string.save_unit;
	private static final int POINT_KEY_DIALOG = R.string.save_dialog;
	/**
	 * Period lengths in days, which getLastDay adds to the saved date; TYPE_NON adds none.
	 */
	public static final int TYPE_NON = 0;
	public static final int TYPE_7DAYS = 7;
	public static final int TYPE_30DAYS = 30;

	public static void setDialogFlg(Context context, int point){
		writeType(context, context.getString(POINT_KEY_DIALOG), point);
	}

	public static int getDialogFlg(Context context){
		return readType(context, context.getString(POINT_KEY_DIALOG));
	}

	public static void setUnit(Context context, String point){
		writeDate(context, context.getString(POINT_KEY_UNIT), point);
	}

	public static String getUnit(Context context){
		return readDate(context, context.getString(POINT_KEY_UNIT));
	}

	public static void setDate(Context context, String point){
		writeDate(context, context.getString(POINT_KEY_DATE), point);
	}

	public static String getDate(Context context){
		return readDate(context, context.getString(POINT_KEY_DATE));
	}

	public static void setType(Context context, int point){
		writeType(context, context.getString(POINT_KEY_TYPE), point);
	}

	public static int getType(Context context){
		return readType(context, context.getString(POINT_KEY_TYPE));
	}

	public static void setValue(Context context, int point){
		writeType(context, context.getString(POINT_KEY_VALUE), point);
	}

	public static int getValue(Context context){
		return readType(context, context.getString(POINT_KEY_VALUE));
	}

	public static int getLastDay(Context context){
		Calendar cal1 = Calendar.getInstance();
		String buf = readDate(context, context.getString(POINT_KEY_DATE));
		int type = readType(context, context.getString(POINT_KEY_TYPE));
		// The saved date is parsed as slash text. If it is missing or malformed,
		// getCalendar(String) falls back to fixed fields instead of throwing.
		Calendar cal2 = DateString.getCalendar(buf);

		cal2.add(Calendar.DAY_OF_MONTH, type);

		// Days from today to the end of the period. Example: saved 2015/3/1 with type 7 ends March
		// 8, so on March 5 this returns 3. It becomes negative once the end has passed.
		return (int)DateString.Compare(cal1, cal2);
	}

	public static int getDay(Context context){
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = DateString.getCalendar(readDate(context, context.getString(POINT_KEY_DATE)));

		// The arguments are reversed from getLastDay, so this counts the days elapsed since the
		// saved date.
		return (int)DateString.Compare(cal2, cal1);
	}

	private static String readDate(Context context, String key){
		SharedPreferences pref = context.getSharedPreferences(context.getString(POINT_PREF), Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	private static void writeDate(Context context, String key, String value){
		SharedPreferences pref = context.getSharedPreferences(context.getString(POINT_PREF), Context.MODE_PRIVATE);

		SharedPreferences.Editor e = pref.edit();
		e.putString(key, value);
		// commit writes to storage before it returns.
		e.commit();
	}

	private static int readType(Context context, String key){
		SharedPreferences pref = context.getSharedPreferences(context.getString(POINT_PREF), Context.MODE_PRIVATE);

		return pref.getInt(key, TYPE_NON);
	}

	private static void writeType(Context context, String key, int value){
		SharedPreferences pref = context.getSharedPreferences(context.getString(POINT_PREF), Context.MODE_PRIVATE);

		SharedPreferences.Editor e = pref.edit();
		e.putInt(key, value);
		e.commit();
	}

}
