/*
 * Drives the review prompt that CheckActivity starts from onStart. dueSince seeds two preferences:
 * a day number and a count of starts. launch() then builds the prompt from the main screen's
 * intent. When the prompt is not due, the start is counted and the activity finishes with no
 * dialog. When it is due, a dialog shows and the count resets. The stars open the store, the
 * negative button only dismisses, and the positive button stores a flag after which no prompt
 * appears again.
 */
package jp.co.quasarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Calendar;

import jp.co.brineren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import re.aplication.lastmoneylib.CheckActivity;

/** Review prompt: started by the main screen, shown after 5 days and 5 starts. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayInfoActivityTest {

	/**
	 * Reads and writes the same preference store as the activities, through the application
	 * context.
	 */
	private final PrefExec pe = new PrefExec(RuntimeEnvironment.getApplication());

	/** Starts the main screen and then the prompt with the intent the main screen sent. */
	private GooglePlayInfoActivity launch() {
		CheckActivity main = Robolectric.buildActivity(CheckActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The intent the main screen started must target the prompt activity.
		assertEquals(GooglePlayInfoActivity.class.getName(), intent.getComponent().getClassName());
		GooglePlayInfoActivity act = Robolectric.buildActivity(GooglePlayInfoActivity.class, intent).setup().get();
		// Idles the main looper so that a posted dialog or finish has happened before the caller
		// checks it.
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	private void dueSince(int days, int starts) {
		// Today as whole days since the epoch, in ms / 86,400,000. Storing today minus days makes
		// the prompt see that many days passed, so days=5 stores today-5.
		int today = (int) (Calendar.getInstance().getTimeInMillis() / (1000L * 60 * 60 * 24));
		pe.setPref(RuntimeEnvironment.getApplication().getString(R.string.googleplay_info_pref_date), today - days);
		pe.setPref(RuntimeEnvironment.getApplication().getString(R.string.googleplay_info_pref_time), starts);
	}

	private String time() {
		// -1 is the default, so a missing count reads as "-1".
		return "" + pe.getPref(RuntimeEnvironment.getApplication().getString(R.string.googleplay_info_pref_time), -1);
	}

	@Test
	public void notDueCountsTheStartAndCloses() {
		GooglePlayInfoActivity act = launch();
		assertTrue(act.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With nothing stored, the first launch counts one start.
		assertEquals("1", time());

		dueSince(5, 3); // days reached, starts not
		assertTrue(launch().isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The 3 seeded starts plus this start give 4, still below the threshold, so no dialog.
		assertEquals("4", time());
	}

	@Test
	public void dueShowsStarsWhichOpenTheStore() {
		dueSince(5, 5);
		GooglePlayInfoActivity act = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Showing the prompt resets the start count to 0.
		assertEquals("0", time());
		long now = SystemClock.uptimeMillis();
		// A touch has to be dispatched as a DOWN then an UP at the same point for the star area to
		// register a tap.
		dialog.findViewById(R.id.dialog_star_click)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		dialog.findViewById(R.id.dialog_star_click)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 5, 0));
		Intent store = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(act.getString(R.string.googleplay_info_url), store.getDataString());
		assertTrue(act.isFinishing());
	}

	@Test
	public void noDismissesAndForeverStopsThePrompt() {
		// 6 days and 7 starts are both past the threshold, so each of the next two launches shows
		// the dialog.
		dueSince(6, 7);
		GooglePlayInfoActivity act = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());

		dueSince(6, 7);
		act = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
		// After the positive button the key preference is false.
		assertFalse(pe.getPref(act.getString(R.string.googleplay_info_pref_key), true));

		// Clears the recorded latest dialog, so the null check below sees only what this launch
		// shows.
		ShadowAlertDialog.reset();
		// Even at 30 days and 30 starts, no dialog appears once the flag is off.
		dueSince(30, 30);
		assertTrue(launch().isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
