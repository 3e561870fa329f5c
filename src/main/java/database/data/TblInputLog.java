/*
 * Holds one input-log row in memory: id, icon, memo, amount, date and category. It is filled from
 * the comma-joined row strings SQLiteCreate returns, in that same column order. getStringData
 * writes all six fields back. getStringDataNew leaves out the id, matching what setSaveData and
 * updateSaveData expect.
 */
package database.data;

import java.util.Calendar;

import util.preferences.DateString;
import util.preferences.UtilMethod;

public class TblInputLog {

	public int input_log_id; // ID

	public int input_log_icon; // カードアイコン配列No.

	public String input_log_memo; // メモ帳

	public int input_log_value; // 金額

	public Calendar input_log_date; // 年月日

	public int input_log_ctg; // カテゴリーＩＤ

	/**
	 * コンストラクタ
	 */
	public TblInputLog() {
		init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param data
	 */
	public TblInputLog(String data) {
		init();
		setStringData(data);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param buf
	 */
	public TblInputLog(String[] buf) {
		init();
		setStringData(buf);
	}

	/**
	 * 初期化
	 */
	private void init() {
		this.input_log_id = 0;
		this.input_log_icon = 0;
		this.input_log_memo = "";
		this.input_log_value = 0;
		// When no date is supplied, the date defaults to the current time.
		this.input_log_date = Calendar.getInstance();
		this.input_log_ctg = 0;
	}

	/**
	 * テーブル情報をセット
	 * 
	 * @param data
	 */
	public void setStringData(String data) {
		// The -1 limit keeps empty fields, so "1,2,,300" gives four fields with an empty memo.
		String[] buf = data.split(",", -1);
		setStringData(buf);
	}

	/**
	 * テーブル情報をセット
	 * 
	 * @param buf
	 */
	public void setStringData(String[] buf) {
		// Each field is set only when present. Missing trailing fields keep the init() defaults,
		// so "7,2" sets only the id and icon.
		if (buf.length > 0) {
			this.input_log_id = UtilMethod.atoi(buf[0]);
		}
		if (buf.length > 1) {
			this.input_log_icon = UtilMethod.atoi(buf[1]);
		}
		if (buf.length > 2) {
			this.input_log_memo = buf[2];
		}
		if (buf.length > 3) {
			this.input_log_value = UtilMethod.atoi(buf[3]);
		}
		if (buf.length > 4) {
			// The date text is parsed by DateString and written back by getYMD in the getters.
			this.input_log_date = DateString.getCalendar(buf[4]);
		}
		if (buf.length > 5) {
			this.input_log_ctg = UtilMethod.atoi(buf[5]);
		}
	}

	/**
	 * テーブル情報を取得
	 * 
	 * @return
	 */
	public String getStringData() {
		return this.input_log_id + "," + this.input_log_icon + ","
				+ this.input_log_memo + "," + this.input_log_value + ","
				+ DateString.getYMD(this.input_log_date) + ","
				+ this.input_log_ctg;
	}

	/**
	 * テーブル情報を取得
	 * 
	 * @return
	 */
	public String getStringDataNew() {
		// The id is left out because SQLiteCreate supplies it on insert or passes it separately on
		// update.
		return this.input_log_icon + "," + this.input_log_memo + ","
				+ this.input_log_value + ","
				+ DateString.getYMD(this.input_log_date) + ","
				+ this.input_log_ctg;
	}

}
