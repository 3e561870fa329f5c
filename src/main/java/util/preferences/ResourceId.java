/*
 * Looks up resource ids by name and type in the app's own package, then reads a string or a string
 * array. getIdentifier returns 0 for an unknown name, and the reads then throw
 * Resources.NotFoundException.
 */
package util.preferences;

import android.content.Context;

public class ResourceId {
	public static int getId(Context ct, String idName, String type) {
		int ret = ct.getResources().getIdentifier(idName, type,
				ct.getPackageName());
		return ret;
	}
	
	public static String getString(Context ct, String idName) {
		int id = ResourceId.getId(ct, idName, "string");
		return ct.getString(id);
	}
	
	public static String[] getStringArray(Context ct, String idName) {
		int id = ResourceId.getId(ct, idName, "array");
		String[] ret = ct.getResources().getStringArray(id);
		return ret;
	}
}
