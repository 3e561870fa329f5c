/*
 * Formats integer amounts as display strings. put groups digits in threes with commas, and the
 * private putPoint reads the number as hundredths. The public putPoint overloads choose between
 * the two from the application's dot setting and the unit. String inputs are stripped of "." and
 * "," and then parsed, and par renders a truncated percentage.
 */
package util.preferences;

import android.content.Context;

import re.aplication.lastmoneylib.R;

public class PutCamma {
	/**
	 * Builds the string from the lowest group up: 1234567 gives "567", then "234,567", then
	 * "1,234,567". Inner groups are zero-padded, 0 gives "0" and -1500 gives "-1,500".
	 */
	private static String put(int num) {
		String ret = "";
		int buf = num;
		if (num < 0)
			buf = buf * -1;
		while (buf != 0) {
			if (!ret.equals(""))
				ret = "," + ret;
			if (buf / 1000 > 0)
				ret = String.format("%03d", buf % 1000) + ret;
			else
				ret = (buf % 1000) + ret;
			buf = buf / 1000;
		}
		if (num < 0)
			ret = "-" + ret;
		if (ret.equals(""))
			ret = "0";
		return ret;
	}

	public static String par(int numerator, int denominator) {
		String ret = "";
		if (denominator > 0) {
			// Integer division truncates, so 1 of 3 gives "33%"; a zero or negative denominator
			// gives "- %".
			int res = numerator * 100 / denominator;
			ret = res + "%";
		} else
			ret = "- %";
		return ret;
	}
	
	public static String putPoint(String number, Context context) {
		int iRet = UtilMethod.atoi(number.replace(".", "").replace(",", ""));
		return putPoint(iRet, context);
	}
	
	public static String putPoint(String unit, String number, Context context) {
		int iRet = UtilMethod.atoi(number.replace(".", "").replace(",", ""));
		return putPoint(unit, iRet, context);
	}
	
	public static String putPoint(int number, Context context) {
		String unit = LastDate.getUnit(context);
		return putPoint(unit, number, context);
	}
	
	public static String putPoint(String unit, int number, Context context) {
		String sRet = "";
		switch (ApplicationType.getType(context).getDot()) {
		case DOT_TYPE_OFF:
			sRet = put(number);
			break;
		case DOT_TYPE_ON:
			sRet = putPoint(number);
			break;
		case DOT_TYPE_OR:
			// unit_dot is indexed in step with input_unit; a unit that matches no entry leaves the
			// result empty.
			String[] unitList = context.getResources().getStringArray(R.array.input_unit);
			String[] unitflag = context.getResources().getStringArray(R.array.unit_dot);
			for(int i = 0; i < unitList.length;i++){
				if(unit.equals(unitList[i])){
					if(unitflag[i].equals("true")){
						sRet = putPoint(number);
					}else{
						sRet = put(number);
					}
				}
			}
			break;
		}
		return sRet;
	}

	private static String putPoint(int number) {
		String sRet = "";
		// Negative input gives "0.00"; 7 gives "0.07", 45 gives "0.45" and 12345 gives "123.45".
		if (number < 0)
			sRet = "0.00";
		else if (number >= 0 && number < 10)
			sRet = "0.0" + number;
		else if (number < 100)
			sRet = "0." + number;
		else {
			int bNum = number / 100;
			int sNum = number % 100;
			sRet = String.format("%s.%02d", put(bNum), sNum);
		}
		return sRet;
	}
}
