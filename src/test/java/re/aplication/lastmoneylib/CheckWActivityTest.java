/*
 * Tests CheckWActivity, the ten-key entry screen, and IconsWActivity, the icon grid. The ten-key
 * screen works in three modes: a new log, editing a tapped log, and a new preset. Digit keys and
 * grid cells are pressed by their string tags through tap(). Buttons are pressed by their shown
 * label through click(). next() builds whichever activity was started last from its intent. rows()
 * and preset() read and seed the tables directly. Amounts are in cents throughout, and the tests
 * follow them from key presses into log rows and back to the main screen.
 */
package re.aplication.lastmoneylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static re.aplication.lastmoneylib.CheckActivityTest.budget;
import static re.aplication.lastmoneylib.CheckActivityTest.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import database.data.SQLiteCreate;
import database.data.TblInputLog;
import database.data.TblInputSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import util.layoutparts.IconSet;
import util.preferences.DateString;
import util.preferences.LastDate;

/** Ten-key entry, edit or delete a record, presets, entry by preset. */
@RunWith(RobolectricTestRunner.class)
public class CheckWActivityTest {

	private static void tap(Activity act, String... tags) {
		for (String tag : tags) {
			// Looks up the tagged view anywhere under the window's decor view, so the keys and
			// cells need no ids.
			act.getWindow().getDecorView().findViewWithTag(tag).performClick();
		}
	}

	/** Clicks the shown button with this label. */
	static void click(Activity act, int label) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also matches views whose text merely contains the label, ignoring
		// case. The exact comparison and isShown make only the visible button with exactly this
		// label count.
		act.getWindow().getDecorView().findViewsWithText(found, act.getString(label), View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view.isShown() && ((TextView) view).getText().toString().equals(act.getString(label))) {
				view.performClick();
				return;
			}
		}
		// Fails the test when no shown button carries the label.
		throw new AssertionError("no button " + act.getString(label));
	}

	/** Builds the activity that act started last, from the intent it started it with. */
	private static <T extends Activity> T next(Activity act, Class<T> type) {
		// Peeks first to check the target class, then takes the intent off the queue so the next
		// call sees the following start.
		Intent intent = shadowOf(act).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		shadowOf(act).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static List<String> rows(int table) {
		SQLiteCreate db = new SQLiteCreate(RuntimeEnvironment.getApplication());
		List<String> rows = db.getRecourdAll(table);
		db.close();
		return rows;
	}

	private static void preset(int icon, String memo, int value) {
		SQLiteCreate db = new SQLiteCreate(RuntimeEnvironment.getApplication());
		// A preset row is the icon, memo and value joined by commas. Its id is assigned by the
		// insert.
		db.setSaveData(SQLiteCreate.DB_TBL_SET, icon + "," + memo + "," + value);
		db.close();
	}

	private static CheckActivity main() {
		CheckActivity main = Robolectric.buildActivity(CheckActivity.class).setup().get();
		// Drops the review prompt started in onStart, so later next() calls see the screen a
		// button opened.
		shadowOf(main).getNextStartedActivity(); // the review prompt of onStart
		return main;
	}

	@Test
	public void tenKeyMemoAndPickedPresetMakeALogRow() {
		budget(0, LastDate.TYPE_30DAYS, 10000);
		preset(4, "lunch", 850);
		ActivityController<CheckActivity> mainCtl = Robolectric.buildActivity(CheckActivity.class).setup();
		shadowOf(mainCtl.get()).getNextStartedActivity();
		mainCtl.get().findViewById(R.id.input_btn).performClick();
		CheckWActivity act = next(mainCtl.get(), CheckWActivity.class);
		assertEquals(View.VISIBLE, act.findViewById(R.id.tenkey_btn_log_new).getVisibility());

		// Digits fill from the cents end, so 1, 2, 5, 0 make 1250 cents, "12.50".
		tap(act, "1", "2", "5", "0");
		assertEquals("12.50", text(act, R.id.tenkey_money));
		tap(act, "9", "9", "9", "9", "9");
		// The 9s give "125.09", then "1,250.99", then "12,509.99", which is 9 characters. A
		// further 9 would make "125,099.99", 10 characters, so the last two presses are dropped.
		assertEquals("12,509.99", text(act, R.id.tenkey_money)); // at most 9 characters
		click(act, R.string.tenkey_clear);
		tap(act, "0", "00");
		// On an empty amount, 0 and 00 enter nothing, so the display stays empty.
		assertEquals("", text(act, R.id.tenkey_money));

		// the icon opens the icon grid in setup mode; the picked preset comes back
		((IconSet) act.findViewById(R.id.tenkey_icon)).mBtn.performClick();
		assertEquals(View.GONE, act.findViewById(R.id.tenkey_icon_text).getVisibility());
		ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		IconsWActivity icons = Robolectric.buildActivity(IconsWActivity.class, pick.intent).setup().get();
		// Opened for a pick, the grid hides its mode buttons.
		assertEquals(View.GONE, icons.findViewById(R.id.icon_btn_area).getVisibility());
		tap(icons, String.valueOf(IconSet.getIconMax())); // the first preset, after the fixed icons
		assertTrue(icons.isFinishing());
		// Hands the grid's result intent back to the ten-key screen, as a real return would.
		shadowOf(act).receiveResult(pick.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
		assertEquals(4, ((IconSet) act.findViewById(R.id.tenkey_icon)).mImgNo);
		assertEquals("lunch", text(act, R.id.tenkey_memo));
		// The picked preset fills the icon 4, the memo and 850 cents, shown as "8.50".
		assertEquals("8.50", text(act, R.id.tenkey_money));
		// a picker that is cancelled brings no intent back and changes nothing
		((IconSet) act.findViewById(R.id.tenkey_icon)).mBtn.performClick();
		// A cancelled pick returns no intent, and the icon stays 4.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(4, ((IconSet) act.findViewById(R.id.tenkey_icon)).mImgNo);

		((EditText) act.findViewById(R.id.tenkey_memo)).getText().append("x,y", 1, 3);
		// The appended ",y" arrives with its comma already replaced by an ideographic comma.
		assertEquals("lunch\u3001y", text(act, R.id.tenkey_memo));
		((EditText) act.findViewById(R.id.tenkey_memo)).setText("a,b'c\"");
		// Commas and both kinds of ASCII quote are replaced as typed, so the stored memo holds
		// none of them, even though rows are stored as comma-joined strings.
		assertEquals("a\u3001b\u2019c\u201d", text(act, R.id.tenkey_memo));
		click(act, R.string.tenkey_input);
		assertTrue(act.isFinishing());

		TblInputLog row = new TblInputLog(rows(SQLiteCreate.DB_TBL_LOG).get(0));
		assertEquals(4, row.input_log_icon);
		assertEquals("a\u3001b\u2019c\u201d", row.input_log_memo);
		assertEquals(850, row.input_log_value);
		// Only the Y/M/D part is compared, so the time of day does not matter.
		assertEquals(DateString.getYMD(Calendar.getInstance()), DateString.getYMD(row.input_log_date));
		mainCtl.pause().resume();
		// 10000 - 850 leaves 9150 cents, "91.50".
		assertEquals("91.50", text(mainCtl.get(), R.id.last_money));
	}

	@Test
	public void tappedRowOpensForEditThenUpdateAndDelete() {
		budget(0, LastDate.TYPE_30DAYS, 10000, 1000, 2000);
		CheckActivity main = main();
		ListView list = (ListView) main.findViewById(R.id.input_log_list);
		shadowOf(list).populateItems();
		// Position 1 is the second seeded row: 2000 cents with memo "memo1".
		shadowOf(list).performItemClick(1);
		CheckWActivity act = next(main, CheckWActivity.class);
		assertEquals(View.VISIBLE, act.findViewById(R.id.tenkey_btn_log_edit).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.tenkey_btn_log_new).getVisibility());
		assertEquals("20.00", text(act, R.id.tenkey_money));
		assertEquals("memo1", text(act, R.id.tenkey_memo));

		click(act, R.string.tenkey_clear);
		// After clearing, 3, 0, 0 make 300 cents.
		tap(act, "3", "0", "0");
		click(act, R.string.tenkey_input);
		assertTrue(act.isFinishing());
		// The row is updated in place, so there are still two rows.
		assertEquals(300, new TblInputLog(rows(SQLiteCreate.DB_TBL_LOG).get(1)).input_log_value);
		assertEquals(2, rows(SQLiteCreate.DB_TBL_LOG).size());

		shadowOf(list).performItemClick(0);
		act = next(main, CheckWActivity.class);
		click(act, R.string.util_delete);
		assertTrue(act.isFinishing());
		List<String> left = rows(SQLiteCreate.DB_TBL_LOG);
		assertEquals(1, left.size());
		// The first row, id 1, was deleted, and id 2 remains.
		assertEquals(2, new TblInputLog(left.get(0)).input_log_id);
	}

	@Test
	public void saveAndRegisterStoresPresetOnceAndAddRegistersAlone() {
		budget(0, LastDate.TYPE_30DAYS, 10000);
		// Runs twice with the same amount and memo. The first save-and-register also stores the
		// preset, with the ok toast. The second finds it already stored and shows the error toast,
		// yet still logs.
		for (int i = 0; i < 2; i++) {
			CheckActivity main = main();
			main.findViewById(R.id.input_btn).performClick();
			CheckWActivity act = next(main, CheckWActivity.class);
			tap(act, "5", "0", "0");
			((EditText) act.findViewById(R.id.tenkey_memo)).setText("bus");
			click(act, R.string.tenkey_input_and);
			assertEquals(act.getString(i == 0 ? R.string.set_save_msg_ok : R.string.set_save_msg_error),
					ShadowToast.getTextOfLatestToast());
		}
		assertEquals(2, rows(SQLiteCreate.DB_TBL_LOG).size());
		assertEquals(1, rows(SQLiteCreate.DB_TBL_SET).size());
		TblInputSet set = new TblInputSet(rows(SQLiteCreate.DB_TBL_SET).get(0));
		assertEquals("bus", set.input_set_memo);
		assertEquals(500, set.input_set_value);

		// register alone: the icon grid's add button opens the ten-key in mode 2
		CheckActivity main = main();
		main.findViewById(R.id.input_btn_icon).performClick();
		IconsWActivity icons = next(main, IconsWActivity.class);
		click(icons, R.string.icon_btn_add);
		CheckWActivity act = next(icons, CheckWActivity.class);
		assertEquals(View.VISIBLE, act.findViewById(R.id.tenkey_btn_set_new).getVisibility());
		tap(act, "2", "0", "0");
		// In preset mode, input saves only a preset. The log count stays 2.
		click(act, R.string.tenkey_input_set);
		assertTrue(act.isFinishing());
		assertEquals(2, rows(SQLiteCreate.DB_TBL_SET).size());
		assertEquals(2, rows(SQLiteCreate.DB_TBL_LOG).size());
	}

	@Test
	public void presetTapInInputModeLogsItAndInDeleteModeRemovesIt() {
		budget(0, LastDate.TYPE_30DAYS, 10000);
		preset(6, "coffee", 350);
		CheckActivity main = main();
		main.findViewById(R.id.input_btn_icon).performClick();
		IconsWActivity icons = next(main, IconsWActivity.class);
		// The grid stays greyed out until a mode is chosen.
		assertEquals(View.VISIBLE, icons.findViewById(R.id.icon_list_grayout).getVisibility());
		tap(icons, "0"); // no mode chosen yet: nothing happens
		assertFalse(icons.isFinishing());
		click(icons, R.string.icon_btn_input);
		// In input mode, tag "0" is the first preset. Tapping it logs the preset at once and
		// closes the grid.
		tap(icons, "0");
		assertTrue(icons.isFinishing());
		TblInputLog row = new TblInputLog(rows(SQLiteCreate.DB_TBL_LOG).get(0));
		assertEquals(6, row.input_log_icon);
		assertEquals("coffee", row.input_log_memo);
		assertEquals(350, row.input_log_value);

		main.findViewById(R.id.input_btn_icon).performClick();
		icons = next(main, IconsWActivity.class);
		click(icons, R.string.icon_btn_delete);
		tap(icons, "0");
		// In delete mode the grid stays open after a tap. The preset is gone and the empty notice
		// shows.
		assertFalse(icons.isFinishing());
		assertEquals(0, rows(SQLiteCreate.DB_TBL_SET).size());
		assertEquals(View.VISIBLE, icons.findViewById(R.id.icon_list_non).getVisibility());
	}
}
