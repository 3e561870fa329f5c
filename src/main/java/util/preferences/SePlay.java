/*
 * Plays up to five short effects through one SoundPool. load stores each resource id next to the
 * pool's sample id in parallel slots, and start finds the slot by resource id and plays it. All
 * playback is skipped while the shared SoundFlg.flg is false.
 */
package util.preferences;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SePlay {
	private SoundPool soundPool;
	private int[] soundId;
	private int soundCnt;
	private int[] playId;
	private Context ct;
	private static final int MAX_SE = 5;
	
	public SePlay(Context context) {
		ct = context;
		soundCnt = 0;
		soundId = new int[MAX_SE];
		playId = new int[MAX_SE];
		soundPool = new SoundPool(MAX_SE, AudioManager.STREAM_MUSIC, 0);
	}
	
	public void load(int resId) {
		// Loads past the fifth are silently ignored.
		if (soundCnt < MAX_SE) {
			playId[soundCnt] = resId;
			soundId[soundCnt] = soundPool.load(
					ct, resId, 0);
			soundCnt++;
		}
	}
	
	public void start(int resId) {
		start (resId, 0);
	}
	
	public void reSet() {
		if (soundPool != null) {
			soundPool.release();
		}
		soundCnt = 0;
		soundPool = new SoundPool(MAX_SE, AudioManager.STREAM_MUSIC, 0);
	}
	
	public void start(int resId, int loop) {
		if (SoundFlg.flg == false) return;
		
		for (int i=0; i<MAX_SE; i++) {
			if (playId[i] == resId) {
				if (soundPool != null
					&& soundId != null) {
					// Plays at full volume on both sides and at normal rate; loop is passed
					// through, so 0 plays once.
					soundPool.play(soundId[i], 1.0f, 1.0f, 0,
							loop, 1.0f);
				}
				return;
			}
		}
	}
	public void remove() {
		soundPool.release();
		soundPool = null;
		soundCnt = 0;
	}
}
