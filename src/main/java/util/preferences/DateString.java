/*
 * Converts dates between slash or resource-marked strings, java.util.Date and Calendar, and
 * compares dates by year, month and day. String parsing goes through changeSlash, which must yield
 * exactly three parts. The Date paths pass the parsed year number through setYear and getYear as
 * it is. Calendars start from the current instant, so they keep the current time of day unless
 * InitCalendar clears it.
 */
package util.preferences;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import re.aplication.lastmoneylib.R;

public class DateString {
	// データを日付指定画面の表示形式に変更する
	public static String getYMD(Context ct, String data){
		// Returns "" when the text does not split into three parts or when parsing throws; the
		// exception is swallowed.
		String ret = "";
		String[] buf = changeSlash(ct, data);
		if(buf != null){
			try{
				int year = UtilMethod.atoi(buf[0]);
				int month = UtilMethod.atoi(buf[1]);
				int day = UtilMethod.atoi(buf[2]);
				ret = String.format(ct.getString(R.string.date_ymd), year, month, day);
			}catch(Exception e){
				
			}
		}
		return ret;
	}
	
	public static String getYMD(String data){
		String ret = "";
		String[] buf = changeSlash(data);
		if(buf != null){
			try{
				int year = UtilMethod.atoi(buf[0]);
				int month = UtilMethod.atoi(buf[1]);
				int day = UtilMethod.atoi(buf[2]);
				// The three ints are joined again with slashes and no zero padding.
				ret = new StringBuilder().append(year).append("/").append(month).append("/").append(day).toString();
			}catch(Exception e){
				
			}
		}
		return ret;
	}
	
	public static String getYMD(Context ct, int _year, int _month, int _day){
		String ret;
		ret = String.format(ct.getString(R.string.date_ymd), _year, _month, _day);
		return ret;
	}

	// データを日付指定画面の表示形式に変更する
	public static String getYMD(Calendar ymd){
		String ret = "";
		// Calendar months count from 0, hence the +1. Example: March 7, 2015 has MONTH 2 and
		// prints 2015/03/07.
		ret = String.format("%04d/%02d/%02d", ymd.get(Calendar.YEAR), ymd.get(Calendar.MONTH)+1, ymd.get(Calendar.DAY_OF_MONTH));
		return ret;
	}
	
	// データを日付指定画面の表示形式に変更する
	public static String getJpn(Context ct, String data){
		String ret = "";
		String[] buf = changeSlash(ct, data);
		if(buf != null){
			try{
				int year = UtilMethod.atoi(buf[0]);
				int month = UtilMethod.atoi(buf[1]);
				int day = UtilMethod.atoi(buf[2]);
				ret = String.format(ct.getString(R.string.date_jpn), year, month, day);
			}catch(Exception e){
				
			}
		}
		return ret;
	}
	
	// データを日付指定画面の表示形式に変更する
	public static String getJpn(Context ct, int _year, int _month, int _day){
		String ret;
		ret = String.format(ct.getString(R.string.date_jpn), _year, _month, _day);
		return ret;
	}
	
	// Date→日付表示文字列
	@SuppressWarnings("deprecation")
	public static String getJpn(Context ct, Date ymd){
		String ret = "";
		// getYear is printed as returned, which for Dates built by getDate here is the parsed year
		// number; getMonth counts from 0.
		ret = String.format(ct.getString(R.string.date_jpn), ymd.getYear(), ymd.getMonth()+1, ymd.getDate());
		return ret;
	}
	
	// 表示形式にあわせ年月日を切断
	public static String[] changeSlash(Context ct, String data){
		// Year and month markers become separators and the day marker is dropped, so marked text
		// and slash text reach the same split. replaceAll treats each marker as a regular
		// expression.
		String ret = data;
		ret = ret.replaceAll(ct.getString(R.string.date_year), ",");
		ret = ret.replaceAll(ct.getString(R.string.date_month), ",");
		ret = ret.replaceAll(ct.getString(R.string.date_day), "");
		// Limit -1 keeps trailing empty pieces. Example: "2015/3/7/" yields four parts and is
		// rejected with null.
		String[] buf = ret.replaceAll("/", ",").split(",", -1);
		if(buf.length != 3){
			buf = null;
		}
		return buf;
	}
	
	// スラッシュで切断
	public static String[] changeSlash(String data){
		String ret = data;
		String[] buf = ret.replaceAll("/", ",").split(",", -1);
		if(buf.length != 3){
			buf = null;
		}
		return buf;
	}
	
	// Date型へ変換
	@SuppressWarnings("deprecation")
	public static Date getDate(Context ct, String data){
		// Requires text that splits into three parts; otherwise buf is null and buf[0] throws
		// NullPointerException.
		String[] buf = changeSlash(ct, data);
		// Starts from the current instant, so the result keeps the current time of day.
		Date ret = new Date();
		ret.setYear(UtilMethod.atoi(buf[0]));
		ret.setMonth(UtilMethod.atoi(buf[1]) - 1);
		ret.setDate(UtilMethod.atoi(buf[2]));

		return ret;
	}
	
	// Date型へ変換
	@SuppressWarnings("deprecation")
	public static Date getDate(String data){
		String[] buf = changeSlash(data);
		Date ret = new Date();
		ret.setYear(UtilMethod.atoi(buf[0]));
		ret.setMonth(UtilMethod.atoi(buf[1]) - 1);
		ret.setDate(UtilMethod.atoi(buf[2]));
		return ret;
	}
	
	public static Calendar getCalendar(Calendar cal){
		Calendar ret = Calendar.getInstance();
		ret.set(Calendar.YEAR, cal.get(Calendar.YEAR));
		ret.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		ret.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
		return ret;
	}
	
	public static Calendar getCalendar(Context ct, String data){
		String[] buf = changeSlash(ct, data);
		Calendar ret = Calendar.getInstance();
		ret.set(Calendar.YEAR, UtilMethod.atoi(buf[0]));
		ret.set(Calendar.MONTH, UtilMethod.atoi(buf[1]) - 1);
		ret.set(Calendar.DAY_OF_MONTH, UtilMethod.atoi(buf[2]));
		return ret;
	}
	
	public static Calendar getCalendar(String data){
		Calendar ret = Calendar.getInstance();
		// Any failure, including a null split, falls back to year 0, month 0 and day 0 on the
		// current time.
		try{
			String[] buf = changeSlash(data);
			ret.set(Calendar.YEAR, UtilMethod.atoi(buf[0]));
			ret.set(Calendar.MONTH, UtilMethod.atoi(buf[1]) - 1);
			ret.set(Calendar.DAY_OF_MONTH, UtilMethod.atoi(buf[2]));
		}catch(Exception e){
			ret.set(Calendar.YEAR, 0);
			ret.set(Calendar.MONTH, 0);
			ret.set(Calendar.DAY_OF_MONTH, 0);
		}

		return ret;
	}
	
	@SuppressWarnings("deprecation")
	public static boolean after(Date def, Date data){
		// True when data falls on or after def by year, month and day; time of day is ignored.
		// Example: with def March 7, data March 7 gives true and data March 6 gives false.
		boolean ret = false;
		if(def.getYear() <= data.getYear()){
			if(def.getYear() < data.getYear()){
				ret = true;
			}else{
				if(def.getMonth() <= data.getMonth()){
					if(def.getMonth() < data.getMonth()){
						ret = true;
					}else{
						if(def.getDate() <= data.getDate()){
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}

	public static boolean after(Calendar def, Calendar data){
		boolean ret = false;
		if(def.get(Calendar.YEAR) <= data.get(Calendar.YEAR)){
			if(def.get(Calendar.YEAR) < data.get(Calendar.YEAR)){
				ret = true;
			}else{
				if(def.get(Calendar.MONTH) <= data.get(Calendar.MONTH)){
					if(def.get(Calendar.MONTH) < data.get(Calendar.MONTH)){
						ret = true;
					}else{
						if(def.get(Calendar.DATE) <= data.get(Calendar.DATE)){
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}
	
	@SuppressWarnings("deprecation")
	public static boolean before(Date def, Date data){
		// Mirror of after: true when data falls on or before def, with equal dates included.
		boolean ret = false;
		if(def.getYear() >= data.getYear()){
			if(def.getYear() > data.getYear()){
				ret = true;
			}else{
				if(def.getMonth() >= data.getMonth()){
					if(def.getMonth() > data.getMonth()){
						ret = true;
					}else{
						if(def.getDate() >= data.getDate()){
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}

	public static boolean before(Calendar def, Calendar data){
		boolean ret = false;
		if(def.get(Calendar.YEAR) >= data.get(Calendar.YEAR)){
			if(def.get(Calendar.YEAR) > data.get(Calendar.YEAR)){
				ret = true;
			}else{
				if(def.get(Calendar.MONTH) >= data.get(Calendar.MONTH)){
					if(def.get(Calendar.MONTH) > data.get(Calendar.MONTH)){
						ret = true;
					}else{
						if(def.get(Calendar.DATE) >= data.get(Calendar.DATE)){
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Copies the raw getYear value into YEAR, matching how getDate(Calendar) writes it back with
	 * setYear.
	 */
	public static Calendar getCalendar(Date date){
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, date.getYear());
		cal.set(Calendar.MONTH, date.getMonth());
		cal.set(Calendar.DAY_OF_MONTH, date.getDate());
		return cal;
	}
	
	public static Date getDate(Calendar cal){
		Date date = new Date();
		date.setYear(cal.get(Calendar.YEAR));
		date.setMonth(cal.get(Calendar.MONTH));
		date.setDate(cal.get(Calendar.DAY_OF_MONTH));
		return date;
	}

	public static Calendar getWeekStart(Calendar date, int day){
		Calendar cal = Calendar.getInstance();
		cal.set(date.get(Calendar.YEAR), 
				date.get(Calendar.MONTH), 
				date.get(Calendar.DAY_OF_MONTH));

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and modulo 7 makes Saturday 0 and
		// Sunday 1. Subtracting day and wrapping gives the number of days back to the start day.
		// Example: Wednesday is 4, so with day 1 it steps back 3 days to Sunday. A day from 0 to 6
		// keeps the step within the past week.
		int week = date.get(Calendar.DAY_OF_WEEK) % 7;
		week = week - day;
		if(week < 0){
			week = week + 7;
		}
		cal.add(Calendar.DAY_OF_MONTH, -week);
		return cal;
	}
	
	public static Calendar getMonthStart(Calendar date, Calendar fromday){
		Calendar cal = DateString.getCalendar(date);
		Calendar from = DateString.getCalendar(fromday);
		Calendar buf = DateString.getCalendar(fromday);
		
		// Moves from forward one month at a time while date is on or after the next monthly step,
		// capped at 1200 steps. The result is the latest monthly anniversary of fromday that is
		// not after date. Example: fromday January 25, date March 10: February 25 passes, March 25
		// does not, so February 25 is returned. A date before fromday returns fromday itself.
		for(int i=0; i<100*12; i++){
			buf.add(Calendar.MONTH, 1);
			if(DateString.after(buf, cal)){
				from.add(Calendar.MONTH, 1);
			}else{
				break;
			}
		}
		return from;
	}
	
	public static Date getWeekStart(Date date, int day){
		Date ret = DateString.getDate(DateString.getWeekStart(DateString.getCalendar(date), day));
		return ret;
	}
	
	public static Calendar InitCalendar(){
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return cal;
	}
	
	public static Calendar InitCalendar(Calendar _cal){
		Calendar cal = Calendar.getInstance();
		cal.set(_cal.get(Calendar.YEAR), _cal.get(Calendar.MONTH), _cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return cal;
	}
	
	public static long Compare(Calendar _cal1, Calendar _cal2){
		long ret;
		// Each instant is floored to whole days since the epoch in UTC (86,400,000 ms per day),
		// and the result is cal2 minus cal1. Example: 10:00 UTC March 7 and 09:00 UTC March 10
		// give 3.
		ret = (_cal2.getTimeInMillis() / (1000*60*60*24)) - (_cal1.getTimeInMillis() / (1000*60*60*24));
		return ret;
	}
}
