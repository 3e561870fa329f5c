/*
 * Pins the preference helpers the screens use: amount formatting per currency unit, date parsing
 * and printing, and the days-left count from a saved start date and period type.
 */
package util.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The amount format by unit, the dates and the days left that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context ct = RuntimeEnvironment.getApplication();

	@Test
	public void amountsHaveCentsOnlyForUnitsWithDots() {
		// For dollar-like units the amount is in cents, so 123456 becomes 1,234.56 and 5 becomes
		// 0.05, while yen keeps whole units with grouping only.
		assertEquals("1,234.56", PutCamma.putPoint("$", 123456, ct));
		assertEquals("0.05", PutCamma.putPoint("$", 5, ct));
		assertEquals("0.45", PutCamma.putPoint("€", 45, ct));
		assertEquals("1,234.50", PutCamma.putPoint("$", "1,234.50", ct));
		assertEquals("1,005", PutCamma.putPoint("¥", 1005, ct));
		assertEquals("-1,234,567", PutCamma.putPoint("¥", -1234567, ct));
		assertEquals("0", PutCamma.putPoint("", 0, ct));
		assertEquals("", PutCamma.putPoint("XYZ", 100, ct)); // not a listed unit
		LastDate.setUnit(ct, "£");
		assertEquals("10.00", PutCamma.putPoint(1000, ct)); // the saved unit
	}

	@Test
	public void datesParseAndPrintAsTheTablesStoreThem() {
		Calendar cal = DateString.getCalendar("2020/1/5");
		assertEquals("2020/01/05", DateString.getYMD(cal));
		Calendar later = DateString.getCalendar("2020/03/01");
		// From Jan 5 to Mar 1 of leap year 2020 is 26 + 29 + 1 = 56 days.
		assertEquals(56, DateString.Compare(cal, later));
		assertTrue(DateString.after(cal, later));
		assertFalse(DateString.before(cal, later));
	}

	@Test
	public void daysLeftCountFromTheStartDatePlusThePeriod() {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -10);
		LastDate.setDate(ct, DateString.getYMD(start));
		LastDate.setType(ct, LastDate.TYPE_30DAYS);
		// Starting 10 days ago, a 30-day period leaves 30 - 10 = 20 days and a 7-day one 7 - 10 =
		// -3. getDay counts the 10 days since the start.
		assertEquals(20, LastDate.getLastDay(ct));
		LastDate.setType(ct, LastDate.TYPE_7DAYS);
		assertEquals(-3, LastDate.getLastDay(ct));
		assertEquals(10, LastDate.getDay(ct));
	}
}
