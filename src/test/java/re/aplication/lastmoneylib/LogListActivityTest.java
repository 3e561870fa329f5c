/*
 * Checks the history screen end to end. It saves three log records, opens CheckActivity and
 * follows the intent its preview button starts into LogListActivity. It then compares the three
 * list pages, the total and its unit with the saved values. Last, it checks that the radio buttons
 * show one page at a time and that tapping a date-page row starts CheckWActivity.
 */
package re.aplication.lastmoneylib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static re.aplication.lastmoneylib.CheckActivityTest.budget;
import static re.aplication.lastmoneylib.CheckActivityTest.text;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import database.data.SQLiteCreate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.layoutparts.list.CustomListRow;
import util.preferences.LastDate;

/** History: sums by icon, rows by icon, rows by date, total. */
@RunWith(RobolectricTestRunner.class)
public class LogListActivityTest {

	/**
	 * Flattens a page into one string: each row is its icon id, memo and value run together, and
	 * rows are joined by spaces. For example, icon 2, memo a and value 100 reads 2a100.
	 */
	private static String page(LogListActivity act, int list) {
		ListView view = (ListView) act.findViewById(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			CustomListRow row = (CustomListRow) view.getAdapter().getItem(i);
			sb.append(row.getIconId()).append(row.getMemo()).append(row.getValue()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void pagesShowSumsByIconRowsByIconAndByDate() {
		budget(0, LastDate.TYPE_NON, 0);
		SQLiteCreate db = new SQLiteCreate(RuntimeEnvironment.getApplication());
		// The assertions read each record's first field back as the icon, the second as the memo,
		// the third as the value and the fourth as the date.
		db.setSaveData(SQLiteCreate.DB_TBL_LOG, "2,a,100,2026/12/10,0");
		db.setSaveData(SQLiteCreate.DB_TBL_LOG, "0,b,200,2026/12/12,0");
		db.setSaveData(SQLiteCreate.DB_TBL_LOG, "2,c,300,2026/12/08,0");
		db.close();

		CheckActivity main = Robolectric.buildActivity(CheckActivity.class).setup().get();
		shadowOf(main).getNextStartedActivity(); // the review prompt of onStart
		main.findViewById(R.id.check_btn_preview).performClick();
		// Started intents come back in order, so the prompt taken just above must go first, or
		// this call would return it instead of the preview intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		LogListActivity act = Robolectric.buildActivity(LogListActivity.class, next).setup().get();

		// Icon 0 holds only b's 200, while icon 2 sums a and c to 100 + 300 = 400. The date page
		// orders c, a, b by 08, 10, 12.
		assertEquals("0200 2400", page(act, R.id.output_log_list_1));
		assertEquals("0b200 2a100 2c300", page(act, R.id.output_log_list_2));
		assertEquals("2c300 2a100 0b200", page(act, R.id.output_log_list_3));
		// The 600 saved in all prints as 6.00 because the dollar unit shows two cents digits.
		assertEquals("6.00", text(act, R.id.output_total));
		assertEquals("$", text(act, R.id.output_total_unit));

		assertEquals(View.VISIBLE, act.findViewById(R.id.output_log_list_2).getVisibility());
		act.findViewById(R.id.output_ctg_radio_1).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.output_log_list_1).getVisibility());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.output_log_list_2).getVisibility());
		act.findViewById(R.id.output_ctg_radio_3).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.output_log_list_3).getVisibility());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.output_log_list_1).getVisibility());

		// a row on the date page opens that record for editing
		ListView byDate = (ListView) act.findViewById(R.id.output_log_list_3);
		// Item views must be populated before performItemClick can click row 0, which is c, the
		// third record saved.
		shadowOf(byDate).populateItems();
		shadowOf(byDate).performItemClick(0);
		Intent edit = shadowOf(act).getNextStartedActivity();
		assertEquals(CheckWActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("re_put_key_i_0", -1));
		assertEquals(3, edit.getIntExtra("re_put_key_i_1", -1));
	}
}
