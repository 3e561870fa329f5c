/*
 * Read-only contract for one list row: id, memo, numeric value, icon, unit, day, and value text
 * formatted with a context.
 */
package util.layoutparts.list;

import android.content.Context;

public interface CustomListRow {
	public int getId();
	public String getMemo();
	public int getValue();
	public int getIconId();
	public String getUnit();
	public String getUnitValue(Context mContext);
	public String getValueC(Context mContext);
	public int getDay();
}
