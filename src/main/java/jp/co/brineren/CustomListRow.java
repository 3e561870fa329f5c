/*
 * Read-only row data for the list: texts, pixel font sizes, colour, two addresses, a pattern
 * number, plus a settable icon bitmap.
 */
package jp.co.brineren;

import android.graphics.Bitmap;

public interface CustomListRow {
	public int getPtn();
	public String getMainText();
	public String getSubText();
	public String getIconUrl();
	public String getAppUrl();
	public int getMainFontSize();
	public int getSubFontSize();
	public int getBackColor();
	public void setImage(Bitmap bitmap);
	public Bitmap getImage();
}
