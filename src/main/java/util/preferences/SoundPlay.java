/*
 * Plays one MediaPlayer resource and defers its release until playback ends. Calling release while
 * playing only sets releaseFlg, and the completion listener then frees the player.
 */
package util.preferences;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlay {
	private MediaPlayer sound;
	private boolean playingFlg = false;
	private boolean releaseFlg = false;
	
	public SoundPlay (Context ct, int id) {
		// create returns null when the resource can't be prepared, so every later use checks
		// sound.
		sound = MediaPlayer.create(ct, id);
		if (sound != null) {
			sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playingFlg = false;
					if (releaseFlg == true)
						sound.release();
				}
			});
		}
	}
	
	public void start() {
		if (SoundFlg.flg == false) return;
		
		if (sound != null) {
			playingFlg = true;
			sound.start();
		}
	}
	
	public void release() {
		releaseFlg = true;
		if (playingFlg == false && sound != null)
			sound.release();
	}
}
