/*
 * Mutable CustomListRow filled in fluently: create() gives a blank row, and each add method sets
 * one field and returns the same object for chaining. Both value texts come from
 * PutCamma.putPoint, called with the caller's context.
 */
package util.layoutparts.list;

import android.content.Context;

import util.preferences.PutCamma;

public class CustomListRowImpl implements CustomListRow {
	private int mId;
	private String mMemo;
	private int mValue;
	private int mIconId;
	private String mUnit;
	private int mDay;
	
	/**
	 * The unit stays null and the day stays 0, and a day of 0 makes the adapter hide the date.
	 */
	public static CustomListRowImpl create(){
		CustomListRowImpl m = new CustomListRowImpl();
		m.mId = 0;
		m.mIconId = 0;
		m.mMemo = "";
		m.mValue = 0;
		return m;
	}

	public CustomListRowImpl addId(int txt){
		mId = txt;
		return this;
	}
	public CustomListRowImpl addMemo(String txt){
		mMemo = txt;
		return this;
	}
	public CustomListRowImpl addValue(int txt){
		mValue = txt;
		return this;
	}
	public CustomListRowImpl addIconId(int type){
		mIconId = type;
		return this;
	}
	public CustomListRowImpl addUnit(String unit){
		mUnit = unit;
		return this;
	}
	public CustomListRowImpl addDay(int day){
		mDay = day;
		return this;
	}
	
	public int getId(){
		return mId;
	}
	public String getMemo(){
		return mMemo;
	}
	public int getValue(){
		return mValue;
	}
	public int getIconId(){
		return mIconId;
	}
	public String getUnit(){
		return mUnit;
	}
	public String getUnitValue(Context mContext){
		// The formatted value is followed directly by the unit, with no separator. Without
		// addUnit, StringBuilder appends the null unit as the text "null".
		return new StringBuilder().append(PutCamma.putPoint(mValue, mContext)).append(this.mUnit).toString();
	}
	public String getValueC(Context mContext){
		return PutCamma.putPoint(mValue, mContext);
	}
	public int getDay(){
		return mDay;
	}
}
