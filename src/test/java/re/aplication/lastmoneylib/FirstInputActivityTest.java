/*
 * Tests the setup screen FirstInputActivity, reached from the main screen's no-data area or its
 * edit button. It writes the period type, the amount in cents, the unit and the start date through
 * LastDate. The tests cover a first save, errors when the amount and unit are missing, and
 * editing, which keeps the start date. They also cover starting again, which sets today and clears
 * the logs after a confirmation, and deleting, which clears both settings and logs after a
 * confirmation.
 */
package re.aplication.lastmoneylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static re.aplication.lastmoneylib.CheckActivityTest.budget;
import static re.aplication.lastmoneylib.CheckActivityTest.text;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import database.data.SQLiteCreate;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.preferences.DateString;
import util.preferences.LastDate;

/** Set a budget, change, start again or delete it: the setup screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstInputActivityTest {

	/** Opens the setup screen the way the main screen's button does. */
	private static FirstInputActivity open(CheckActivity main, View button) {
		shadowOf(main).getNextStartedActivity(); // the review prompt of onStart
		button.performClick();
		// The click must have started the setup screen. It is then built from that intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(FirstInputActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FirstInputActivity.class, next).setup().get();
	}

	private static void clickYes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted by the yes button runs before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstRunSavesPeriodAmountAndUnit() {
		ActivityController<CheckActivity> main = Robolectric.buildActivity(CheckActivity.class).setup();
		FirstInputActivity act = open(main.get(), ((ViewGroup) main.get().findViewById(R.id.no_data_area)).getChildAt(0));

		act.findViewById(R.id.first_input_type_7).performClick();
		((Spinner) act.findViewById(R.id.ipt1_btn_edit)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("$", text(act, R.id.first_value_unit));
		((EditText) act.findViewById(R.id.first_edit_value)).setText("5000");
		// Typing 5000 shows "50.00". The amount is stored as 5000 cents.
		assertEquals("50.00", text(act, R.id.first_edit_value));
		act.findViewById(R.id.first_btn_start).performClick();

		assertTrue(act.isFinishing());
		assertEquals(DateString.getYMD(Calendar.getInstance()), LastDate.getDate(act));
		assertEquals(7, LastDate.getType(act));
		assertEquals(5000, LastDate.getValue(act));
		assertEquals("$", LastDate.getUnit(act));

		main.pause().resume();
		assertEquals("50.00", text(main.get(), R.id.last_money));
		// On the first day of a 7-day period, 7 days are left.
		assertEquals("7", text(main.get(), R.id.last_date));
	}

	@Test
	public void emptyAmountAndNoUnitShowBothErrorsAndSaveNothing() {
		// Built with no intent and no saved settings, which is the bare first-run screen.
		FirstInputActivity act = Robolectric.buildActivity(FirstInputActivity.class).setup().get();
		((EditText) act.findViewById(R.id.first_edit_value)).setText("");
		act.findViewById(R.id.first_btn_start).performClick();

		// Both errors arrive in one toast, joined by a newline.
		assertEquals(act.getString(R.string.first_error_msg) + "\n" + act.getString(R.string.first_error_unit_msg),
				ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		assertEquals("", LastDate.getUnit(act));
		// Empty strings show that nothing was saved.
		assertEquals("", LastDate.getDate(act));
	}

	@Test
	public void editKeepsStartDateRestartClearsLogsDeleteClearsAll() {
		// A 30-day budget of 100.00 started 3 days ago, with one 7.00 log.
		budget(3, LastDate.TYPE_30DAYS, 10000, 700);
		String started = LastDate.getDate(org.robolectric.RuntimeEnvironment.getApplication());
		ActivityController<CheckActivity> main = Robolectric.buildActivity(CheckActivity.class).setup();
		FirstInputActivity act = open(main.get(), main.get().findViewById(R.id.check_btn_edit));

		// the saved settings are shown
		assertEquals("100.00", text(act, R.id.first_edit_value));
		assertEquals("$", text(act, R.id.first_value_unit));
		assertEquals(R.id.first_input_type_30, ((RadioGroup) act.findViewById(R.id.first_input_type)).getCheckedRadioButtonId());
		// While editing, the unit area is hidden, so the unit cannot be changed.
		assertEquals(View.GONE, act.findViewById(R.id.first_unit_area).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.first_btn_edit).getVisibility());
		Calendar cal = DateString.getCalendar(started);
		// The start date is shown through date_ymd_2, with the month name taken from a month_N
		// resource.
		assertEquals(act.getString(R.string.date_ymd_2, cal.get(Calendar.YEAR), monthName(act, cal),
				cal.get(Calendar.DATE)), text(act, R.id.first_input_start_date));

		// save a change: the start date stays
		act.findViewById(R.id.first_input_type_7).performClick();
		((EditText) act.findViewById(R.id.first_edit_value)).setText("200.001");
		act.findViewById(R.id.first_btn_edit).performClick();
		assertTrue(act.isFinishing());
		assertEquals(7, LastDate.getType(act));
		// "200.001" is saved as 200001, written here as 20000 * 10 + 1.
		assertEquals(20000 * 10 + 1, LastDate.getValue(act));
		// Saving a change keeps the original start date.
		assertEquals(started, LastDate.getDate(act));

		// start again: confirmed, the logs go and today becomes the start
		act = Robolectric.buildActivity(FirstInputActivity.class).setup().get();
		act.findViewById(R.id.first_edit_from_now).performClick();
		// Choosing to start from now reveals the start button.
		assertEquals(View.VISIBLE, act.findViewById(R.id.first_btn_start).getVisibility());
		act.findViewById(R.id.first_btn_start).performClick();
		clickYes();
		assertTrue(act.isFinishing());
		assertEquals(DateString.getYMD(Calendar.getInstance()), LastDate.getDate(act));
		// Starting again keeps the unit.
		assertEquals("$", LastDate.getUnit(act));
		SQLiteCreate db = new SQLiteCreate(act);
		assertEquals(0, db.getSize(SQLiteCreate.DB_TBL_LOG));
		// Seeds a log row so the delete below has something to clear.
		db.setSaveData(SQLiteCreate.DB_TBL_LOG, "1,m,100,2026/01/01,0");
		db.close();

		// delete: confirmed, settings and logs are cleared
		act = Robolectric.buildActivity(FirstInputActivity.class).setup().get();
		((ViewGroup) act.findViewById(R.id.btn_area)).getChildAt(2).performClick();
		clickYes();
		assertTrue(act.isFinishing());
		assertEquals("", LastDate.getUnit(act));
		assertEquals("", LastDate.getDate(act));
		db = new SQLiteCreate(act);
		assertEquals(0, db.getSize(SQLiteCreate.DB_TBL_LOG));
		db.close();
	}

	private static String monthName(FirstInputActivity act, Calendar cal) {
		// Calendar.MONTH counts from 0, so the resource is month_1 to month_12, found by name at
		// run time.
		return act.getString(act.getResources().getIdentifier("month_" + (cal.get(Calendar.MONTH) + 1), "string", act.getPackageName()));
	}
}
