/*
 * Keeps the sound on/off setting both in preferences (default true) and in the static flg that
 * SePlay and SoundPlay read. flg starts false, so sounds stay silent until getFlg or setFlg runs.
 */
package util.preferences;

import android.content.Context;

import re.aplication.lastmoneylib.R;

public class SoundFlg {
	public static boolean flg;

	public static boolean getFlg(Context context) {
		PrefExec pe = new PrefExec(context);
		flg = pe.getPref(context.getString(R.string.pref_sound_flg), true);
		return flg;
	}
	
	
	public static boolean setFlg(Context context, boolean flag) {
		flg = flag;
		PrefExec pe = new PrefExec(context);
		pe.setPref(context.getString(R.string.pref_sound_flg), flg);
		return flg;
	}
}
