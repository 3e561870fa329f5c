/*
 * Checks how SQLiteCreate numbers rows and applies insert-or-update. It writes comma-joined row
 * strings into the preset and log tables, then reads them back with getRecourd, which returns the
 * id followed by the stored fields. Each test works through the single helper below, which close()
 * releases after the test.
 */
package database.data;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Row ids and the insert-or-update rule of the database that every screen writes through. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteCreateTest {
	/**
	 * Opened on the Robolectric application context, the same context the activities under test
	 * use for their own connections.
	 */
	private final SQLiteCreate db = new SQLiteCreate(RuntimeEnvironment.getApplication());

	@After
	public void close() {
		db.close();
	}

	@Test
	public void newRowsTakeMaxIdPlusOne() {
		db.setSaveData(SQLiteCreate.DB_TBL_SET, "1,tea,300");
		assertEquals("1,1,tea,300", db.getRecourd(SQLiteCreate.DB_TBL_SET, 1));
		db.setSaveData(SQLiteCreate.DB_TBL_SET, "2,it's,400");
		db.updateSaveData(SQLiteCreate.DB_TBL_SET, "3,gap,500", 5); // absent id: inserted as 5
		// After ids 1, 2 and 5, the next plain insert takes the highest id plus one, so it gets 6
		// and not the row count plus one, 4.
		db.setSaveData(SQLiteCreate.DB_TBL_SET, "4,next,600");
		assertEquals("2,2,it's,400", db.getRecourd(SQLiteCreate.DB_TBL_SET, 2));
		assertEquals("5,3,gap,500", db.getRecourd(SQLiteCreate.DB_TBL_SET, 5));
		assertEquals("6,4,next,600", db.getRecourd(SQLiteCreate.DB_TBL_SET, 6));
		// Four rows exist even though the highest id is 6, so getSize counts rows and does not
		// report the largest id.
		assertEquals(4, db.getSize(SQLiteCreate.DB_TBL_SET));
	}

	@Test
	public void updateChangesTheRowAndDeleteRemovesIt() {
		db.setSaveData(SQLiteCreate.DB_TBL_LOG, "2,lunch,850,2026/12/01,0");
		// Id 1 already holds the lunch row, so this call replaces its fields in place instead of
		// adding a second row.
		db.updateSaveData(SQLiteCreate.DB_TBL_LOG, "3,dinner,1200,2026/12/02,0", 1);
		assertEquals("1,3,dinner,1200,2026/12/02,0", db.getRecourd(SQLiteCreate.DB_TBL_LOG, 1));
		assertEquals(1, db.getSize(SQLiteCreate.DB_TBL_LOG));
		db.deleteSaveData(SQLiteCreate.DB_TBL_LOG, 1);
		// A deleted id reads back as the empty string, which is what callers must test for.
		assertEquals("", db.getRecourd(SQLiteCreate.DB_TBL_LOG, 1));
	}
}
