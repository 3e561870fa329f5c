/*
 * Wraps one SQLite database named "DataBase" with two tables, input settings and input log, whose
 * table and column names come from string resources. Index 0 or 1 (DB_TBL_SET, DB_TBL_LOG) picks a
 * table across the parallel name arrays. Rows go in and out as comma-joined strings in the column
 * order of tblIds, id first, and the Tbl* row classes parse and build them. The constructor opens
 * the database through the inner helper, which creates both tables on first open. Every method
 * shares that one handle until close() is called.
 */
package database.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import re.aplication.lastmoneylib.R;

public class SQLiteCreate {

	private DatabaseHelper helper;

	/**
	 * Opened once in the constructor and used by every query, insert, update and delete below.
	 */
	private final SQLiteDatabase database;

	/**
	 * Also assigned by the DatabaseHelper constructor, which runs before the constructor here
	 * reads it again.
	 */
	private Context context;

	// 入力設定テーブル
	public static final int DB_TBL_SET = 0;

	// 入力テーブル
	public static final int DB_TBL_LOG = 1;

	/** tblNames テーブル名称 */
	private static final int[] tblNames = { R.string.tbl1_input_set,
			R.string.tbl2_input_log };

	/** askPrm テーブルID */
	private static final int[] askPrm = { R.string.input_set_id,
			R.string.input_log_id };

	/** tblIds カラム名称 */
	private static final int[][] tblIds = {
			{ R.string.input_set_id, R.string.input_set_icon,
					R.string.input_set_memo, R.string.input_set_value },
			{ R.string.input_log_id, R.string.input_log_icon,
					R.string.input_log_memo, R.string.input_log_value,
					R.string.input_log_date, R.string.input_log_ctg } };

	public SQLiteCreate(Context ct) {
		this.context = ct;
		this.helper = new DatabaseHelper(context, "DataBase");
		// The handle from getReadableDatabase is also used for the writes in setSaveData,
		// updateSaveData and the deletes.
		this.database = helper.getReadableDatabase();
	}

	/**
	 * データベースを閉じる
	 */
	public void close() {
		database.close();
	}

	/**
	 * テーブル名の取得
	 * 
	 * @param tblNo
	 *            テーブル番号
	 * @return
	 */
	public String getTblName(int tblNo) {
		// tblNo must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException from the
		// name array.
		return context.getString(tblNames[tblNo]);
	}

	/**
	 * コラム名取得
	 * 
	 * @param tblNo
	 * @return
	 */
	public String getCollam(int tblNo) {
		// Joins the table's column names with commas and no trailing comma, id column first. For
		// DB_TBL_SET this gives four names and for DB_TBL_LOG six. Callers split the result back
		// into a column array.
		String ret = "";
		for (int i = 0; i < tblIds[tblNo].length; i++) {
			if (i != 0) {
				ret = ret + ",";
			}
			ret = ret + context.getString(tblIds[tblNo][i]);
		}
		return ret;
	}

	/**
	 * テーブルのデータ全部取得
	 * 
	 * @return
	 */
	public List<String> getRecourdAll(int tbnNo, String sort) {

		String[] buf = getCollam(tbnNo).split(",", -1);
		List<String> ret = new ArrayList<String>();
		Cursor c = database.query(getTblName(tbnNo), buf, null, null, null,
				null, sort);
		// With no matching rows getCount() is 0, the loop never runs and an empty list is
		// returned.
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			String data = "";
			// Each row becomes one comma-joined string in column order, for example
			// "3,1,lunch,500" for the settings table.
			for (int j = 0; j < buf.length; j++) {
				if (j != 0) {
					data = data + ",";
				}
				data = data + c.getString(j);
			}
			ret.add(data);
			c.moveToNext();
		}
		c.close();
		return ret;
	}

	/**
	 * テーブルのデータ全部取得
	 * 
	 * @return
	 */
	public List<String> getRecourdAll(int tbnNo) {
		// Sorts by the id column name, which SQL orders ascending by default.
		return getRecourdAll(tbnNo, context.getString(askPrm[tbnNo]));
	}

	/**
	 * テーブルのデータ取得
	 * 
	 * @return
	 */
	public String getRecourd(int tbnNo, int no) {
		String[] buf = getCollam(tbnNo).split(",", -1);
		String data = "";
		// Matches by id and reads only the first row. When nothing matches it returns "", and
		// updateSaveData relies on that to choose between insert and update.
		String where = context.getString(askPrm[tbnNo]) + " = " + no;
		Cursor c = database.query(getTblName(tbnNo), buf, where, null, null,
				null, null);
		c.moveToFirst();
		if (c.getCount() > 0) {
			for (int j = 0; j < buf.length; j++) {
				if (j != 0) {
					data = data + ",";
				}
				data = data + c.getString(j);
			}
		}

		c.close();
		return data;
	}

	/**
	 * テーブルのデータ取得
	 * 
	 * @return
	 */
	public List<String> getRecourd(int tbnNo, String clm, String num) {
		// The value is inserted into the condition as given, so a text value must already carry
		// its own quotes.
		return getRecourd(tbnNo, clm + " = " + num);
	}

	/**
	 * テーブルのデータ取得
	 * 
	 * @return
	 */
	public List<String> getRecourd(int tbnNo, String where) {
		List<String> ret = new ArrayList<String>();
		String[] buf = getCollam(tbnNo).split(",", -1);
		// A null where returns every row of the table.
		Cursor c = database.query(getTblName(tbnNo), buf, where, null, null,
				null, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			String data = "";
			for (int j = 0; j < buf.length; j++) {
				if (j != 0) {
					data = data + ",";
				}
				data = data + c.getString(j);
			}
			ret.add(data);
			c.moveToNext();
		}
		c.close();
		return ret;
	}

	/**
	 * データベースの最大値取得
	 * 
	 * @return
	 */
	@SuppressLint("StringFormatMatches")
	public int getMax(int tblNo) {
		String sql = context.getString(R.string.sql_select_max);
		// The select-max resource is filled with the id column and the table name, and the first
		// column of the result is read as the largest id.
		sql = String.format(sql, context.getString(askPrm[tblNo]),
				getTblName(tblNo));
		Cursor c = database.rawQuery(sql, null);
		// カーソルを一番最後に移動
		c.moveToLast();
		int recSize = c.getInt(0);
		// カーソルを戻す
		c.moveToFirst();
		c.close();
		return recSize;
	}

	/**
	 * レコード件数取得
	 * 
	 * @return
	 */
	public int getSize(int tblName) {
		String sql = context.getString(R.string.sql_select_couont);
		// Fills the count resource with the table name and reads the row count from the first
		// column.
		sql = String.format(sql, getTblName(tblName));
		Cursor c = database.rawQuery(sql, null);
		// カーソルを一番最後に移動
		c.moveToLast();
		int recSize = c.getInt(0);
		// カーソルを戻す
		c.moveToFirst();
		c.close();
		return recSize;
	}

	/**
	 * データの保存
	 * 
	 * @param tblNo
	 * @param data
	 */
	public void setSaveData(int tblNo, String data) {
		// The new id is the largest id plus 1, or 1 when the table is empty, so MAX is never read
		// on an empty table. Example: ids 1, 2 and 5 give count 3, then max 5, so the new row gets
		// id 6.
		int size = getSize(tblNo);
		if (size > 0) {
			size = getMax(tblNo);
		}
		String sql = context.getString(R.string.sql_insert);
		// data holds every value except the id, as getStringDataNew builds it. Each value is
		// quoted and its single quotes are doubled. The insert resource takes the table, the full
		// column list, the id and the values.
		String[] buf = data.split(",", -1);
		String ins = "";
		for (int i = 0; i < buf.length; i++) {
			if (i != 0) {
				ins = ins + ",";
			}
			// 値中のシングルクォートをエスケープ
			ins = ins + "'" + buf[i].replace("'", "''") + "'";
		}
		sql = String.format(sql, getTblName(tblNo), getCollam(tblNo),
				(size + 1), ins);
		database.execSQL(sql);
	}

	/**
	 * データの保存
	 * 
	 * @param tblNo
	 * @param data
	 */
	public void updateSaveData(int tblNo, String data, int no) {
		String[] buf = data.split(",", -1);
		// When no row has id no, the row is inserted with exactly that id. Otherwise every non-id
		// column is overwritten.
		if (getRecourd(tblNo, no).equals("")) {
			String sql = context.getString(R.string.sql_insert);
			String ins = "";
			for (int i = 0; i < buf.length; i++) {
				if (i != 0) {
					ins = ins + ",";
				}
				// 値中のシングルクォートをエスケープ
				ins = ins + "'" + buf[i].replace("'", "''") + "'";
			}
			sql = String.format(sql, getTblName(tblNo), getCollam(tblNo), no,
					ins);
			database.execSQL(sql);
		} else {
			ContentValues cv = new ContentValues();
			// Starting at 1 skips the id column, so buf[0] goes to column 1. buf needs at least as
			// many values as there are non-id columns, or it throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 1; i < tblIds[tblNo].length; i++) {
				String columm = context.getString(tblIds[tblNo][i]);
				cv.put(columm, buf[i - 1]);
			}
			database.update(context.getString(tblNames[tblNo]), cv,
					context.getString(askPrm[tblNo]) + "=" + no, null);
		}
	}

	/**
	 * レコードの削除
	 * 
	 * @param tblNo
	 * @return
	 */
	public boolean deleteSaveData(int tblNo, int no) {
		// Returns true whenever delete does not throw, even when no row matched.
		boolean ret = true;
		try {
			database.delete(context.getString(tblNames[tblNo]),
					context.getString(askPrm[tblNo]) + "=" + no, null);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * データベースの削除
	 * 
	 * @return
	 */
	public boolean deleteSaveData(int tblNo, String clm, String num) {
		boolean ret = true;
		try {
			// Builds the condition the same way as getRecourd(int, String, String).
			database.delete(getTblName(tblNo), clm + " = " + num, null);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * データベースの削除
	 * 
	 * @return
	 */
	public boolean deleteSaveData(int tblNo) {
		boolean ret = true;
		try {
			// A null condition deletes all rows but keeps the table.
			database.delete(getTblName(tblNo), null, null);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 対象のログを取得する
	 * 
	 * @return グループの種類を取得する
	 */
	public List<String> getLog() {
		// An empty id makes getGroupSearch run the grouping SQL resource as written.
		return getGroupSearch("", R.string.sql_kind_group);
	}

	/**
	 * 対象のログを取得する
	 * 
	 * @return グループの種類を取得する
	 */
	public List<String> getGroupSearch(String id, int sqlTxt) {
		List<String> posName = new ArrayList<String>();
		String sql = context.getString(sqlTxt);
		// The SQL resource is formatted with id only when id is non-empty; otherwise it runs as
		// stored.
		if (!id.equals("")) {
			sql = String.format(sql, id);
		}
		Cursor c = database.rawQuery(sql, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			String recode = "";
			// Every column of each result row is joined with commas, whatever the query selects.
			for (int j = 0; j < c.getColumnCount(); j++) {
				if (!recode.equals("")) {
					recode = String.format("%s,%s", recode, c.getString(j)
							+ "");
				} else {
					recode = "" + c.getString(j);
				}

			}
			posName.add(recode);
			c.moveToNext();
		}
		c.close();
		return posName;
	}

	/**
	 * テーブル生成
	 */
	class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context ct, String dbName) {
			// Database version 1. The assignment writes the enclosing SQLiteCreate's context
			// field.
			super(ct, dbName, null, 1);
			context = ct;
		}

		/**
		 * テーブル生成
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Both tables are created inside one transaction, so a failure in either commits
			// neither.
			db.beginTransaction();
			try {
				createTbl(db, context, DB_TBL_SET);
				createTbl(db, context, DB_TBL_LOG);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		/**
		 * テーブル更新
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion != newVersion) {
				db.beginTransaction();
				try {
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}

		/**
		 * テーブル削除
		 * 
		 * @param db
		 * @param ct
		 * @param no
		 */
		public void dropTbl(SQLiteDatabase db, Context ct, int no) {
			// Drops the table picked by index from tblNames.
			String sql = String.format("DROP TABLE %s ;",
					ct.getString(tblNames[no]));
			db.execSQL(sql);
		}

		/**
		 * テーブル生成
		 * 
		 * @param db
		 * @param ct
		 * @param no
		 */
		public void createTbl(SQLiteDatabase db, Context ct, int no) {
			String sql;
			switch (no) {
			case DB_TBL_SET:
				// Settings table: integer primary-key id, integer icon, text memo and integer
				// value, in the same order as tblIds.
				sql = ct.getString(R.string.input_set_id) + " "
						+ ct.getString(R.string.integer) + " "
						+ ct.getString(R.string.primary_key) + ", "
						+ ct.getString(R.string.input_set_icon) + " "
						+ ct.getString(R.string.integer) + ", "
						+ ct.getString(R.string.input_set_memo) + " "
						+ ct.getString(R.string.text) + ", "
						+ ct.getString(R.string.input_set_value) + " "
						+ ct.getString(R.string.integer);
				// The create resource is formatted with the table name and the column definition
				// list.
				sql = String.format(ct.getString(R.string.sql_create),
						ct.getString(tblNames[no]), sql);
				db.execSQL(sql);
				break;
			case DB_TBL_LOG:
				// Log table: the same first four columns plus a text date and an integer category,
				// matching TblInputLog's field order.
				sql = ct.getString(R.string.input_log_id) + " "
						+ ct.getString(R.string.integer) + " "
						+ ct.getString(R.string.primary_key) + ", "
						+ ct.getString(R.string.input_log_icon) + " "
						+ ct.getString(R.string.integer) + ", "
						+ ct.getString(R.string.input_log_memo) + " "
						+ ct.getString(R.string.text) + ", "
						+ ct.getString(R.string.input_log_value) + " "
						+ ct.getString(R.string.integer) + ", "
						+ ct.getString(R.string.input_log_date) + " "
						+ ct.getString(R.string.text) + ", "
						+ ct.getString(R.string.input_log_ctg) + " "
						+ ct.getString(R.string.integer);
				sql = String.format(ct.getString(R.string.sql_create),
						ct.getString(tblNames[no]), sql);
				db.execSQL(sql);
				break;
			// Any other index creates nothing.
			default:
				break;
			}

		}
	}

}
