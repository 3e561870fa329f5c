/*
 * Static helpers for network state, lenient string-to-int and string-to-date parsing, a compact
 * date string, and pixel-to-dip conversion.
 */
package util.preferences;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.Date;

public class UtilMethod {
	public static boolean isConnected(Context ct) {
		ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Returns false when there is no active network.
		return ni != null ? cm.getActiveNetworkInfo().isConnected() : false;
	}
	
	public static int atoi(String number) {
		int ret = 0;
		
		try {
			// Any parse failure, including null, empty or "1.5", yields 0, so callers can't tell
			// "0" from bad input.
			ret = Integer.valueOf(number);
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}
	
	public static Date atod(String number) {
		Date ret = null;
		
		try {
			ret = new Date(number);
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	public static String dtoa(Date data) {
		String ret = "%04d%02d%02d";
		try {
			// getMonth is zero-based, hence the +1; a null date is caught and gives "".
			ret = String.format(ret, data.getYear(), data.getMonth() + 1, data.getDate());
		} catch (Exception e) {
			ret = "";
		}
		return ret;
	}

	public static float px2Dip(Activity activity, float pixel) {
		float ret = 0.0f;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Divides by scaledDensity, so 20 at density 2.0 gives 10.
		ret = pixel / metrics.scaledDensity;
		
		return ret;
	}
}
