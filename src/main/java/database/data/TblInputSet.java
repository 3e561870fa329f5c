package database.data;

import util.preferences.UtilMethod;

/**
 * One row of the input-set table. The fields map to its four columns in order: id, icon, memo,
 * value.
 */
public class TblInputSet {

	public int input_set_id; // ID

	public int input_set_icon; // カードアイコン配列No.

	public String input_set_memo; // メモ帳

	public int input_set_value; // 金額

	/**
	 * コンストラクタ
	 */
	public TblInputSet() {
		init();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param data
	 */
	public TblInputSet(String data) {
		init();
		setStringData(data);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param buf
	 */
	public TblInputSet(String[] buf) {
		init();
		setStringData(buf);
	}

	/**
	 * 初期化
	 */
	private void init() {
		this.input_set_id = 0;
		this.input_set_icon = 0;
		this.input_set_memo = "";
		this.input_set_value = 0;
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
		// Missing trailing fields keep their init values; input with more than four fields is read
		// only up to the value.
		if (buf.length > 0) {
			this.input_set_id = UtilMethod.atoi(buf[0]);
		}
		if (buf.length > 1) {
			this.input_set_icon = UtilMethod.atoi(buf[1]);
		}
		if (buf.length > 2) {
			this.input_set_memo = buf[2];
		}
		if (buf.length > 3) {
			this.input_set_value = UtilMethod.atoi(buf[3]);
		}
	}

	/**
	 * テーブル情報を取得
	 * 
	 * @return
	 */
	public String getStringData() {
		return this.input_set_id + "," + this.input_set_icon + ","
				+ this.input_set_memo + "," + this.input_set_value;
	}

	/**
	 * テーブル情報を取得
	 * 
	 * @return
	 */
	public String getStringDataNew() {
		// Omits the id, because setSaveData assigns max id + 1 and updateSaveData takes the id
		// separately.
		return this.input_set_icon + "," + this.input_set_memo + ","
				+ this.input_set_value;
	}

}
