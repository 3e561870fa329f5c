/*
 * Parses one record string into row settings. init fills defaults, then setStringData splits the
 * record on split_key_1 and lets each field that is present overwrite its default. Font sizes
 * given in dip are stored as pixels, while colour, address and pattern fields are taken as text or
 * parsed leniently.
 */
package jp.co.brineren;

import android.content.Context;
import android.graphics.Color;

public class DataItem {

	/**
	 * Default sizes are in dip; init converts them to pixels with the screen density.
	 */
	private static final float	DEFOLT_MAIN_SIZE = 10;
	private static final float	DEFOLT_SUB_SIZE = 8;
	private static final int	DEFOLT_COLOR = 0;

	public int		dPtn;
	public String	dMainText;
	public String	dSubText;
	public String	dAppUrl;
	public String	dIconUrl;
	public int		dMainFontSize;
	public int		dSubFontSize;
	public int		dBackColor;

	public DataItem(Context ct){
		init(ct);
	}

	public DataItem(Context ct, String data){
		init(ct);
		setStringData(ct, data);
	}

	// 設定初期化
	protected void init(Context ct){
		dPtn		= 0;
		dMainText	= "";
		dSubText	= "";
		dAppUrl		= "";
		dIconUrl	= "";
		dBackColor	= DEFOLT_COLOR;
		dMainFontSize	= dipToPx(ct, DEFOLT_MAIN_SIZE);
		dSubFontSize	= dipToPx(ct, DEFOLT_SUB_SIZE);
	}

	// 分割文字列を設定する
	public void setStringData(Context ct, String data){
		if(data != null){
			// [0]フォントサイズ1[1]text1[2]フォントサイズ2[3]text2[4]背景色[5]appurl[6]iconurl[7]表示パターン
			String[] buf = data.split(ct.getString(R.string.split_key_1), -1);

			// The split keeps empty trailing fields, so positions stay fixed. A size replaces the
			// default only when it converts to more than zero pixels, so blank, negative or
			// unparsable text keeps the default.
			if( buf.length > 0 && dipToPx(ct, atof(buf[0])) > 0  ){
				dMainFontSize = dipToPx(ct, atof(buf[0]));
			}

			if( buf.length > 1 ){
				dMainText = buf[1];
			}

			if( buf.length > 2 && dipToPx(ct, atof(buf[2])) > 0 ){
				dSubFontSize = dipToPx(ct, atof(buf[2]));
			}
			
			if( buf.length > 3 ){
				dSubText = buf[3];
			}

			if( buf.length > 4 ){
				// Parsed as a colour: "FF0000" is opaque red and "80FF0000" gives its alpha too.
				// Unparsable text keeps the default.
				try {
					dBackColor = Color.parseColor("#" + buf[4]);
				} catch (Exception e) {
					
				}
			}

			if( buf.length > 5 ){
				dAppUrl = buf[5];
			}

			if( buf.length > 6 ){
				dIconUrl = buf[6];
			}
			
			if( buf.length > 7 ){
				// Text that is not a decimal integer gives pattern 0.
				dPtn = atoi(buf[7]);
			}
		}
	}
	
	public static int dipToPx(Context ct, float dip) {
	    float density = ct.getResources().getDisplayMetrics().density;
	    // Rounds to the nearest pixel: 10 dip at density 0.75 is 7.5, plus 0.5 gives 8.
	    return (int)(dip * density + 0.5f);
	}
	
	public static int atoi(String number){
		return atoi(number, 10);
	}
	/**
	 * Any failure, null input included, yields 0.
	 */
	public static int atoi(String number, int type){
		int ret = 0;
		try {
			ret = Integer.parseInt(number, type);
		} catch (Exception e) {
			
		}
		return ret;
	}
	public static float atof(String number){
		float ret = 0;
		try {
			ret = Float.parseFloat(number);
		} catch (Exception e) {
			
		}
		return ret;
	}
}
