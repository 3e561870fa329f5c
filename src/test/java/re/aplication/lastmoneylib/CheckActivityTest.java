/*
 * Tests the main screen from settings and log rows seeded directly, without going through the
 * setup screen. budget() writes the start date, period type, amount in cents and unit "$" through
 * LastDate, then inserts one log row per amount. CheckWActivityTest and FirstInputActivityTest
 * reuse it and text() through static imports. The tests cover the empty-state prompt, the left and
 * spent figures with their colours, the saved swap of those figures, an ended or over budget, a
 * budget with no amount, and deleting the budget.
 */
package re.aplication.lastmoneylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import database.data.SQLiteCreate;
import database.data.TblInputLog;

import java.util.Calendar;

import jp.co.quasarex.GooglePlayInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import util.preferences.DateString;
import util.preferences.LastDate;
import util.preferences.PrefExec;

/** Start, what is left, delete the budget: the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {

	/** A budget that started daysAgo days ago, with one log row per amount (cents, unit "$"). */
	static void budget(int daysAgo, int type, int value, int... logs) {
		android.content.Context ct = RuntimeEnvironment.getApplication();
		Calendar start = Calendar.getInstance();
		// The start is moved back daysAgo days and saved as a Y/M/D string, so the screen computes
		// the days left from today.
		start.add(Calendar.DATE, -daysAgo);
		LastDate.setDate(ct, DateString.getYMD(start));
		LastDate.setType(ct, type);
		LastDate.setValue(ct, value);
		LastDate.setUnit(ct, "$");
		SQLiteCreate db = new SQLiteCreate(ct);
		for (int i = 0; i < logs.length; i++) {
			TblInputLog log = new TblInputLog();
			// Each row's icon is its index and its memo is "memo" plus the index.
			// CheckWActivityTest expects "memo1" on the second row.
			log.input_log_icon = i;
			log.input_log_memo = "memo" + i;
			log.input_log_value = logs[i];
			// setSaveData gives each row the highest id plus one, so on an empty table the rows
			// get ids 1, 2 and so on, in argument order.
			db.setSaveData(SQLiteCreate.DB_TBL_LOG, log.getStringDataNew());
		}
		// Closed before any activity is built, so the screens open their own connections.
		db.close();
	}

	static String text(android.app.Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void startWithoutBudgetShowsPromptAndOpensSetup() {
		CheckActivity act = Robolectric.buildActivity(CheckActivity.class).setup().get();
		assertEquals(View.VISIBLE, act.findViewById(R.id.no_data_area).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.last_money_area).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.input_btn).getVisibility());
		// The banner area holds exactly one child view.
		assertEquals(1, ((ViewGroup) act.findViewById(R.id.banner_admob)).getChildCount());
		// onStart launches the review prompt
		Intent review = shadowOf(act).getNextStartedActivity();
		assertEquals(GooglePlayInfoActivity.class.getName(), review.getComponent().getClassName());

		((ViewGroup) act.findViewById(R.id.no_data_area)).getChildAt(0).performClick();
		assertEquals(FirstInputActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsWhatIsLeftAndRemembersTheSpentView() {
		// An amount of 10000 cents is 100.00. The logs 3000 + 2500 spend 5500, leaving 4500, shown
		// as "45.00".
		budget(10, LastDate.TYPE_30DAYS, 10000, 3000, 2500);
		ActivityController<CheckActivity> ctl = Robolectric.buildActivity(CheckActivity.class).setup();
		CheckActivity act = ctl.get();
		assertEquals(View.VISIBLE, act.findViewById(R.id.last_money_area).getVisibility());
		assertEquals("45.00", text(act, R.id.last_money));
		assertEquals("$", text(act, R.id.last_money_unit));
		assertEquals(" / $100.00", text(act, R.id.last_set_money));
		assertEquals("55.00", text(act, R.id.input_total_money));
		// A 30-day period that started 10 days ago has 20 days left.
		assertEquals("20", text(act, R.id.last_date));
		// The in-budget colour, compared with the over-budget colour checked in the next test.
		assertEquals(0xff0000aa, ((TextView) act.findViewById(R.id.last_money)).getCurrentTextColor());
		assertEquals(2, ((ListView) act.findViewById(R.id.input_log_list)).getAdapter().getCount());

		// The change button swaps the two figures: the big one shows the spent 55.00 and the small
		// one the left 45.00. The choice is saved as true under save_disp_type.
		act.findViewById(R.id.change_btn).performClick();
		assertEquals("55.00", text(act, R.id.last_money));
		assertEquals("45.00", text(act, R.id.input_total_money));
		assertTrue(new PrefExec(act).getPref(act.getString(R.string.save_disp_type), false));

		// The activity is destroyed and a new one built. Because the saved preference is read
		// again, the spent figure stays on top.
		ctl.pause().stop().destroy();
		act = Robolectric.buildActivity(CheckActivity.class).setup().get();
		assertEquals("55.00", text(act, R.id.last_money));
	}

	@Test
	public void overBudgetIsRedAndEndedPeriodShowsEndedText() {
		// The budget started 40 days into a 30-day period, with 1500 spent of 1000, so 500 is
		// over.
		budget(40, LastDate.TYPE_30DAYS, 1000, 1500);
		CheckActivity act = Robolectric.buildActivity(CheckActivity.class).setup().get();
		assertEquals("0.00", text(act, R.id.last_money)); // putPoint shows negatives as 0.00
		assertEquals(0xffaa0000, ((TextView) act.findViewById(R.id.last_money)).getCurrentTextColor());
		assertEquals(act.getString(R.string.check_date_end), text(act, R.id.last_date));
	}

	@Test
	public void withoutAmountOnlyTheSpentSumShowsAndNoPeriodHidesTheDays() {
		// A budget with no period type. Its 5000 amount still shows as " / $50.00" until the
		// amount is switched off below.
		budget(3, LastDate.TYPE_NON, 5000, 1234);
		ActivityController<CheckActivity> ctl = Robolectric.buildActivity(CheckActivity.class).setup();
		CheckActivity act = ctl.get();
		assertEquals(" / $50.00", text(act, R.id.last_set_money));

		// switch the amount off through the setup screen
		shadowOf(act).getNextStartedActivity(); // the review prompt of onStart
		act.findViewById(R.id.check_btn_edit).performClick();
		FirstInputActivity setup = Robolectric.buildActivity(FirstInputActivity.class,
				shadowOf(act).getNextStartedActivity()).setup().get();
		setup.findViewById(R.id.first_edit_value_off).performClick();
		setup.findViewById(R.id.first_btn_edit).performClick();
		// Switching the amount off and saving stores a value of 0.
		assertEquals(0, LastDate.getValue(setup));
		// The main screen reads the settings again on resume.
		ctl.pause().resume();

		assertEquals("", text(act, R.id.last_set_money));
		// With no amount, the big figure shows the spent sum: 1234 cents as "12.34". The meter,
		// the swap button and the days area are hidden.
		assertEquals("12.34", text(act, R.id.last_money));
		assertEquals(View.GONE, act.findViewById(R.id.last_metar).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.change_btn).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.last_date_area).getVisibility());
	}

	@Test
	public void deleteAsksThenClearsSettingsAndLogs() {
		budget(1, LastDate.TYPE_7DAYS, 5000, 100, 200);
		CheckActivity act = Robolectric.buildActivity(CheckActivity.class).setup().get();
		act.findViewById(R.id.check_btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted by the dialog's yes button runs before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("", LastDate.getUnit(act));
		assertEquals(0, LastDate.getValue(act));
		assertEquals(0, new SQLiteCreate(act).getSize(SQLiteCreate.DB_TBL_LOG));
		assertEquals(View.VISIBLE, act.findViewById(R.id.no_data_area).getVisibility());
		// The screen stays open and falls back to the no-data area.
		assertFalse(act.isFinishing());
	}
}
