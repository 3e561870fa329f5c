/*
 * Shows a grid of icons and, depending on the mode passed in the launching intent, returns the
 * tapped icon's fields as the activity result, writes a new log record from it, or deletes it from
 * the settings table. onCreate opens the SQLiteCreate helper before init and loadData because
 * loadData queries it. onPause closes and nulls the helper, and onResume reopens it and reloads,
 * so the grid is rebuilt after returning from the icon-creation screen. Icon taps reach onBtnIcon,
 * which maps the view tag back to the icon's comma-separated data and dispatches on mMode, which
 * setMode keeps in step with the visible controls.
 */
package re.aplication.lastmoneylib;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import database.data.SQLiteCreate;
import database.data.TblInputLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import util.layoutparts.IconSet;
import util.layoutparts.IconSetAll;
import util.preferences.ActivityStart;
import util.preferences.AdMobDisp;
import util.preferences.UtilMethod;

/**
 * アイコン選択画面
 *
 *
 */
public class IconsWActivity extends Activity {
	public static final int MODE_NONE 		= 0;	// モード：モードなし
	public static final int MODE_SETUP 		= 1;	// モード：入力モード設定
	public static final int MODE_INPUT 		= 2;	// モード：入力
	public static final int MODE_DELETE 	= 3;	// モード：アイコン削除

	/**
	 * loadData and onBtnIcon both branch on the current mode.
	 */
	private int mMode;							// 動作している設定

	private TblInputLog mLogData;					// ログデータ保存用

	private IconSetAll mIconWindow;					// アイコンウインドウ
	private ViewGroup mBtnArea;						// ボタンエリア全体を表す
	private ViewGroup mArea;						// アイコンエリア全体を表す
	private TextView mIconText;						// アイコンエリアメッセージ（説明）
	private TextView mIconMode;						// アイコンエリアメッセージ（モード）
	// DB操作クラスの宣言

	private SQLiteCreate database;
	/**
	 * Comma-separated rows from the settings table; loadData replaces this list with the query
	 * result, so its clear() only empties the previous list.
	 */
	private List<String> bString;

	private AdMobDisp admob;						// 広告表示クラス
	private ActivityStart mActStart;				//画面アクティビティクラス
	/**
	 * 初期化、データベースから読出
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// スクリーン設定
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.actw_icon);
		 setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// SQLite初期化
		database = new SQLiteCreate(this);

		//画面項目を初期化
        init();
        //データーベース情報を読出し
        loadData();

		// admob広告IDのセット、広告表示開始
		admob = new AdMobDisp(this);
		admob.startAdMob();
	}

	/**
	 * 画面ＯＦＦ後の処理
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		//広告停止
		admob.stopAdMob();
	}

	/**
	 * 項目初期化
	 */
	private void init(){
		bString = new ArrayList<String>(); //データ引数取得用
		// 画面ボタン設定
		mIconWindow = (IconSetAll) findViewById(R.id.icon_window);
		mBtnArea = (ViewGroup) findViewById(R.id.icon_btn_area);
		mArea = (ViewGroup) findViewById(R.id.icon_frame_area);
		mIconText = (TextView) findViewById(R.id.icon_msg_text);
		mIconMode = (TextView) findViewById(R.id.icon_msg_mode);
		//項目に応じたアイコンエリアの変更
		mLogData = new TblInputLog();
		Intent intent = getIntent();
		// The extra key is put_key_i formatted with 0; without the extra the screen starts in
		// MODE_NONE, with icons grayed out and the mode buttons shown.
		mMode = intent.getIntExtra(String.format(getString(R.string.put_key_i), MODE_NONE), MODE_NONE);
		setMode(mMode);
	}

	/**
	 * データー読出&表示
	 */
	private void loadData(){
		// 画面情報を初期化
		bString.clear();
		mIconWindow.clear();
		//データーベースから各項目を取得
		bString = database.getRecourdAll(SQLiteCreate.DB_TBL_SET,
				getString(R.string.input_set_icon) + "," + getString(R.string.input_set_memo));
		//アイコンのデータを表示
		if(mMode == MODE_SETUP){
			// In setup mode the built-in icons come first with tags 0 to getIconMax()-1, and saved
			// icons follow with tags offset by that count; with a maximum of 10 and three saved
			// rows, the saved icons get tags 10, 11 and 12. Other modes show only saved icons,
			// tagged from 0.
			for(int i=0;i<IconSet.getIconMax();i++){
				mIconWindow.addIcon("", 0,"" ,i, i+"");
			}
			for(int i=0;i<bString.size();i++){
				mIconWindow.addIcon(bString.get(i), (i+IconSet.getIconMax())+"");
			}
		}else{
			for(int i=0;i<bString.size();i++){
				mIconWindow.addIcon(bString.get(i), i+"");
			}
		}
	}

	/**
	 * 画面再開後の処理
	 */
	@Override
	public void onResume() {
		super.onResume();
		// データーベースが切り離されている場合復帰する
		if(database == null){
			database = new SQLiteCreate(this);
		}
		//データー読出
		loadData();
	}

	/**
	 * 画面停止後の処理
	 */
	@Override
	public void onPause() {
		super.onPause();
		// データーベースを切り離す
		if(database != null){
			database.close();
			database = null;
		}
	}

	/**
	 * 戻るボタン
	 * 入力しないで終了
	 */
	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK with no data, unlike the icon-specific result codes set by
		// execSetup.
		setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * アイコン選択ボタン
	 * @param v タグが返ってくる
	 */
	public void onBtnIcon(View v){

		// The tag holds the index assigned in loadData; the -1 limit keeps trailing empty fields
		// so field positions stay fixed, e.g. "a,b,," gives four elements rather than two.
		String buf[] = mIconWindow.getIconData(UtilMethod.atoi(v.getTag().toString())).split(",",-1);

		// MODE_NONE and unlisted values have no case, so a tap then does nothing.
		switch(mMode){
		case MODE_SETUP:
			//アイコンセット呼び出し
			execSetup(buf);
			break;
		case MODE_INPUT:
			//計算処理呼び出し
			execInput(buf);
			break;
		case MODE_DELETE:
			//アイコンの削除
			execDelete(buf);
		}
	}

	/**
	 * アイコン削除
	 */
	private void execDelete(String[] s){
		// Field 3 is read as the settings record id; a non-zero id is deleted and the grid
		// rebuilt, while 0 shows an error toast built from the delete button label.
		if(UtilMethod.atoi(s[3]) != 0){
			database.deleteSaveData(SQLiteCreate.DB_TBL_SET, UtilMethod.atoi(s[3]));
			loadData();
		}else{
			Toast toast = Toast.makeText(this,
					String.format(getString(R.string.icon_msg_error), getString(R.string.icon_btn_delete)), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * アイコンセット呼び出し
	 * @param s
	 */
	private  void execSetup(String[] s){
		// Field 0 becomes the result code; with more than two fields, fields 1 and 2 are also
		// returned under put_key_return_s formatted with 0 and 1.
		if(s.length > 0){
			if(s.length <= 2){
				setResult(UtilMethod.atoi(s[0]));
			}else{
				Intent intent = new Intent();
				intent.putExtra(String.format(getString(R.string.put_key_return_s),0), s[1]);
				intent.putExtra(String.format(getString(R.string.put_key_return_s),1), s[2]);
				setResult(UtilMethod.atoi(s[0]), intent);
			}
		}
		finish();
	}

	/**
	 * 計算処理呼び出し
	 * @param s
	 */
	private void execInput(String[] s){
		// Data with three or more fields is logged as icon id, memo and value from fields 0 to 2,
		// stamped with the current time; otherwise the screen closes without saving.
		if(s.length > 2){
			// アイコンＩＤをセットする
			mLogData.input_log_icon = UtilMethod.atoi(s[0]);
			mLogData.input_log_memo = s[1];
			// 数字を計算可能な形に変換する
			mLogData.input_log_value = UtilMethod.atoi(s[2]);

			mLogData.input_log_date = Calendar.getInstance();
			//データーベース保存処理
			database.setSaveData(SQLiteCreate.DB_TBL_LOG,mLogData.getStringDataNew());
		}
		finish();
	}

	/**
	 * 入力処理へ
	 * @param v
	 */
	public void onBtnInput(View v){
		setMode(MODE_INPUT);
	}

	/**
	 * モード変更処理：削除
	 * @param v
	 */
	public void onBtnDelete(View v){
		setMode(MODE_DELETE);
	}

	/**
	 * アイコン作成へ
	 * @param v
	 */
	public void onBtnAdd(View v){
		// CheckWActivity opens in new-icon mode; on return onResume reloads the grid, so a new
		// icon appears.
		mActStart = new ActivityStart(this,CheckWActivity.class);
		mActStart.putExtra(CheckWActivity.MODE_SET_NEW);
		mActStart.orverAct();
	}

	/**
	 * モードごとに画面表示を変更する
	 * @param mode
	 */
	private void setMode(int mode){
		mMode = mode;

		// Each case sets the frame, mode label, message text, button area and gray-out flag, so
		// modes can be switched in any order; only MODE_NONE grays out icons and only MODE_DELETE
		// uses the delete frame.
		switch(mMode){
		case MODE_NONE:
			//初期モード
			mArea.setBackgroundResource(R.drawable.frame_gray);
			mIconMode.setVisibility(View.GONE);
			mIconText.setVisibility(View.GONE);
			mIconWindow.setGrayOut(true);
			mBtnArea.setVisibility(View.VISIBLE);
			break;
		case MODE_SETUP:
			//必須モード
			mArea.setBackgroundResource(R.drawable.frame_gray);
			mIconMode.setVisibility(View.GONE);
			mIconText.setVisibility(View.GONE);
			mBtnArea.setVisibility(View.GONE);
			mIconWindow.setGrayOut(false);
			break;
		case MODE_INPUT:
			//入力モード
			mArea.setBackgroundResource(R.drawable.frame_gray);
			mIconMode.setVisibility(View.VISIBLE);
			mIconText.setVisibility(View.VISIBLE);
			mIconWindow.setGrayOut(false);
			mIconMode.setText(R.string.icon_btn_input);
			mIconText.setText(String.format(getString(R.string.icon_msg_text), getString(R.string.icon_btn_input)));
			mBtnArea.setVisibility(View.VISIBLE);
			break;
		case MODE_DELETE:
			//削除モード
			mArea.setBackgroundResource(R.drawable.frame_delete);
			mIconMode.setVisibility(View.VISIBLE);
			mIconText.setVisibility(View.VISIBLE);
			mIconWindow.setGrayOut(false);
			mIconMode.setText(R.string.icon_btn_delete);
			mIconText.setText(String.format(getString(R.string.icon_msg_text), getString(R.string.icon_btn_delete)));
			mBtnArea.setVisibility(View.VISIBLE);
			break;
		}
	}

}
