/*
 * Holds an icon number and an amount parsed from a comma-joined string of two values. Any value
 * left out stays 0.
 */
package database.data;

import util.preferences.UtilMethod;

public class TblInputLogGroup {

	public int input_log_icon; // カードアイコン配列No.

	public int input_log_value; // 金額

	/**
	 * コンストラクタ
	 */
	public TblInputLogGroup() {
		init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param data
	 */
	public TblInputLogGroup(String data) {
		init();
		setStringData(data);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param buf
	 */
	public TblInputLogGroup(String[] buf) {
		init();
		setStringData(buf);
	}

	/**
	 * 初期化
	 */
	private void init() {
		this.input_log_icon = 0;
		this.input_log_value = 0;
	}

	/**
	 * テーブル情報をセット
	 * 
	 * @param data
	 */
	public void setStringData(String data) {
		String[] buf = data.split(",", -1);
		setStringData(buf);
	}

	/**
	 * テーブル情報をセット
	 * 
	 * @param buf
	 */
	public void setStringData(String[] buf) {
		// "3,1200" gives icon 3 and value 1200, and "3" leaves value at 0. Fields after the second
		// are ignored.
		if (buf.length > 0) {
			this.input_log_icon = UtilMethod.atoi(buf[0]);
		}
		if (buf.length > 1) {
			this.input_log_value = UtilMethod.atoi(buf[1]);
		}
	}

}
