/*
 * Shows how much of a base amount is left once the values of all logged entries are subtracted,
 * together with remaining days, a meter and the entry list. onCreate looks up the views and starts
 * AdMob; onResume reopens the database if onPause closed it and calls loadDatabse, which reads
 * every log row, sums the values into mDataMoney and rebuilds the list before dispData draws the
 * numbers. mDispType switches between a remaining-amount view and a logged-total view and is saved
 * in preferences. Buttons and list taps open input, edit and delete screens; Back opens
 * PayInfoActivity and this screen finishes on its result.
 */
package re.aplication.lastmoneylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import database.data.SQLiteCreate;
import database.data.TblInputLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.quasarex.GooglePlayInfoActivity;
import jp.co.brineren.PayInfoActivity;

import util.layoutparts.MeterAnim;
import util.layoutparts.list.CustomListRow;
import util.layoutparts.list.CustomListRowAdapter;
import util.layoutparts.list.CustomListRowImpl;
import util.preferences.ActivityStart;
import util.preferences.AdMobDisp;
import util.preferences.ApplicationType;
import util.preferences.DateString;
import util.preferences.LastDate;
import util.preferences.PrefExec;
import util.preferences.PutCamma;

public class CheckActivity extends Activity {

	/**
	 * Request code used when Back opens PayInfoActivity; onActivityResult finishes this screen
	 * only for this code together with result 99.
	 */
	private static final int REQ_END = 1; // 終了

	/**
	 * Indices into mDataMoney, with DATA_MAX as its length.
	 */
	private static final int DATA_LOG = 0; // 取得データ種別のログリスト
	private static final int DATA_BASE = 1; // 取得データ種別の基本データ
	private static final int DATA_DATE = 2; // 取得データ種別の日付情報
	private static final int DATA_MAX = 3; // 取得データ種別のデータ数

	private SQLiteCreate database; // データベース

	private ActivityStart mActStart; // Activity起動用
	/**
	 * Assigned in init from preferences and in dispData; onBtnChange saves it after each toggle.
	 */
	private boolean mDispType; // 表示要素を切り替え(false = 残高 / true = 報酬金額(出金した金額))
	private Button mInputBtn; // 入力テキスト(個別入力)画面を開く
	private Button mInputIconBtn; // 入力テキスト(アイコン入力)画面を開く
	private TextView mInputMUnit; // 入力金額の単位
	private TextView mLastMUnit; // 残り金額の単位
	private String mUnit; // 単位テキスト
	private ImageButton mChangeBtn; //切り替えボタン
	private ListView mInputLog; // 入力ログ用挿入ビュー
	private PrefExec mPref; // プリファレンス保存クラス用
	private TextView mInputMoney; // 入力金額
	private TextView mLastBaseMoney; // 基準の金額(収入金額)
	private TextView mLastDay; // 残り日数
	private TextView mLastMoney; // 残り金額
	private ViewGroup mFirstArea; // 未入力時表示領域
	private ViewGroup mInputMoneyArea; // 入力時表示領域
	private ViewGroup mInputSub; // 入力ボタン(小)表示領域
	private ViewGroup mLastDayArea; // 残り日数領域
	private ViewGroup mLastMoneyArea; // 残り金額領域

	private ArrayList<CustomListRow> mListItems; // リスト項目格納クラス

	private MeterAnim mMetar; // チェック用

	private AdMobDisp admob;

	private List<TblInputLog> mLogData; // 入力ログ

	/**
	 * Holds the raw rows from getRecourdAll; each row string is turned into a TblInputLog in
	 * loadDatabse.
	 */
	private List<String> bString; // 一時取込用ログ

	/**
	 * Filled by loadDatabse and read by dispData: the logged total at DATA_LOG, the base amount at
	 * DATA_BASE and the remaining days at DATA_DATE.
	 */
	private int[] mDataMoney; // データまとめ用変数

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// タイトルを非表示.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// onCreate()などでソフトキーボードの自動表示を抑止するために必須.
		Window wn = getWindow();
		wn.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//レイアウトを読み込む
		setContentView(R.layout.act_check);

		//音量コントロールの設定 メディアボリュームを基本操作とする
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Created here for the first resume; onResume creates a new one only after onPause has
		// closed it and set the field to null.
		database = new SQLiteCreate(this);
		admob = new AdMobDisp(this);
		admob.startAdMob();
		init();
	}

	/**
	 * 各種部品の取得
	 * 初期化処理をまとめたメソッド。
	 */
	private void init(){
		//日付データ取得
		mLastDay = (TextView) findViewById(R.id.last_date);
		mLastDayArea = (ViewGroup) findViewById(R.id.last_date_area);
		//基準の金額
		mLastBaseMoney = (TextView) findViewById(R.id.last_set_money);
		//残りの金額
		mLastMoney = (TextView) findViewById(R.id.last_money);
		//入力の合計金額
		mInputMoney = (TextView) findViewById(R.id.input_total_money);
		//経過時間を表すバー
		mMetar = (MeterAnim) findViewById(R.id.last_metar);
		//入力の履歴リスト
		mInputLog = (ListView) findViewById(R.id.input_log_list);
		//金額の単位
		mLastMUnit = (TextView) findViewById(R.id.last_money_unit);
		mInputMUnit = (TextView) findViewById(R.id.input_total_money_unit);
		//残りの額を表す枠
		mLastMoneyArea = (ViewGroup) findViewById(R.id.last_money_area);
		//入力の合計金額を表す枠
		mInputMoneyArea = (ViewGroup) findViewById(R.id.input_money_area);
		//初回入力を促す項目枠
		mFirstArea = (ViewGroup) findViewById(R.id.no_data_area);
		//小ボタン(変更ボタンの表示枠)
		mInputSub = (ViewGroup) findViewById(R.id.input_sub_area);
		//入力ボタン(テキスト入力)
		mInputBtn = (Button) findViewById(R.id.input_btn);
		//入力ボタン(アイコン入力)
		mInputIconBtn = (Button) findViewById(R.id.input_btn_icon);
		//切り替えボタン
		mChangeBtn = (ImageButton) findViewById(R.id.change_btn);

		bString = new ArrayList<String>();
		mLogData = new ArrayList<TblInputLog>();
		mListItems = new ArrayList<CustomListRow>();
		mDataMoney = new int[DATA_MAX];
		mPref = new PrefExec(this);
		// The saved display mode is restored, defaulting to false, the remaining-amount view.
		mDispType = mPref.getPref(getString(R.string.save_disp_type), false);
	}

	@Override
	public void onResume(){
		super.onResume();
		//データベースが作られていないとき実行
		if(database == null){
			database =  new SQLiteCreate(this);
		}
		// Reloading on every resume makes changes made by the screens opened from here show when
		// the user returns.
		loadDatabse();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (database != null) {
			database.close();
			// Setting the field to null is what makes onResume build a fresh SQLiteCreate next
			// time.
			database = null;
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		//googleAnalytics用
		EasyTracker.getInstance(this).activityStart(this);
		//レビュー促し画面の表示
		reviewDialog();
	}

	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		admob.stopAdMob();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// For Back the superclass handler is bypassed; the key instead opens PayInfoActivity
			// with REQ_END and closing this screen is left to onActivityResult.
			new ActivityStart(this, PayInfoActivity.class).orverAct(REQ_END);
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch(requestCode) {
        case REQ_END:
        	switch(resultCode){
	        	// Only result 99 under REQ_END finishes this screen; any other result or request
	        	// code keeps it open.
	        	case 99:
	        		finish();
	        		break;
        	}
            break;
        default:
            break;
		}

	}

	/**
	 *ボタンが押されたら画面移動
	 *
	 * @param v クリックされたViewクラスのインスタンス。
	 */
    public void onBtnNew(View v) {
    	//支給状況の初回入力画面を呼び出す
    	mActStart = new ActivityStart(this, FirstInputActivity.class);
		mActStart.orverAct();
    }

    /**
     * 支給最終情報の更新ボタン
     * 初回入力処理クラスを呼び出すだけ。
     * @param v
     */
    public void onBtnLastEdit(View v) {
    	//支給状況の修正画面を呼び出す
    	mActStart = new ActivityStart(this, FirstInputActivity.class);
		// Opens the same FirstInputActivity as onBtnNew, with no extras, so both buttons lead to
		// one screen.
		mActStart.orverAct();
    }

    /**
     * 報酬ログの削除画面を呼び出すボタン。
     *
     * @param v
     */
    public void onBtnInputEdit(View v) {
    	mActStart = new ActivityStart(this, LogListActivity.class);
		mActStart.orverAct();
    }

    /**
     *テキスト入力画面を呼び出すボタン
     *
     * @param v クリックされたViewクラスのインスタンス。
     */
    public void onBtnInput(View v) {
        // 通常入力画面を呼び出す
        mActStart = new ActivityStart(this, CheckWActivity.class);
    	// MODE_LOG_NEW is passed for a new entry; list taps in loadDatabse pass MODE_LOG_EDIT and
    	// the row id instead.
    	mActStart.putExtra(CheckWActivity.MODE_LOG_NEW);
		mActStart.orverAct();

		// GoogleAnalytics用
		Tracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("click", "input", "write", null).build());
    }

    /**
     *アイコン入力画面を呼び出すボタン
     *
     * @param v クリックされたViewクラスのインスタンス。
     */
    public void onBtnSet(View v) {
        // アイコン金額設定画面を呼び出す
        mActStart = new ActivityStart(this, IconsWActivity.class);
    	mActStart.putExtra(IconsWActivity.MODE_NONE);
		mActStart.orverAct();

		// GoogleAnalytics用
		Tracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("click", "input", "icon_input", null).build());
    }

    /**
     * 金額表示変更ボタン
     * @param v クリックされたViewクラスのインスタンス。
     */
    public void onBtnChange(View v) {
    	// dispData stores the flipped value in mDispType itself, so the value saved next is
    	// already the new mode.
    	dispData(!mDispType);
    	// 表示を記憶
    	mPref.setPref(getString(R.string.save_disp_type), mDispType);
    	// アニメ開始
    	mMetar.startAnim();
    }

    /**
     *設定されている収入情報の削除処理
     *
     * @param v クリックされたViewクラスのインスタンス。
     */
    public void onBtnLastDelete(View v) {


		// 確認用ダイアログ開く.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(R.string.first_delete_text);
		alertDialogBuilder.setPositiveButton(R.string.util_yes, new DialogInterface.OnClickListener() {
       	@Override
		public void onClick(DialogInterface dialog, int which) {

        	// 設定済みの収入情報を削除
        	LastDate.setDate(CheckActivity.this, "");
    		LastDate.setType(CheckActivity.this, LastDate.TYPE_NON);
    		LastDate.setUnit(CheckActivity.this, "");
    		LastDate.setValue(CheckActivity.this, 0);
    		LastDate.setDialogFlg(CheckActivity.this, 0);
    		// The log table is emptied after the LastDate values are reset, and loadDatabse then
    		// redraws the screen from the cleared state.
    		database.deleteSaveData(SQLiteCreate.DB_TBL_LOG);
    		loadDatabse();
            }
        });
		alertDialogBuilder.setNegativeButton(R.string.util_no, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which) {
            }
        });
		// Being cancelable lets the dialog be dismissed without deleting anything, the same as the
		// No button.
		alertDialogBuilder.setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	// データベースの読み込み
	private void loadDatabse(){
		bString.clear();
		mLogData.clear();
		mListItems.clear();
		// mUnit is read before dispData runs; an empty unit makes dispData show the first-input
		// area instead of the totals.
		mUnit = LastDate.getUnit(this);
    	//残り日数
    	Calendar cal = DateString.getCalendar(LastDate.getDate(this));
    	//設定日付の前日
    	cal.add(Calendar.DATE, -1);
    	int type = LastDate.getType(this);
    	// Reset before summing because loadDatabse runs on every resume; without it the total
    	// would grow with each reload.
    	mDataMoney[DATA_LOG] = 0;

    	bString = database.getRecourdAll(SQLiteCreate.DB_TBL_LOG);
		for(int i = 0; i < bString.size(); i++){
			mLogData.add(new TblInputLog(bString.get(i)));
			//入力金額の合計
			mDataMoney[DATA_LOG] += mLogData.get(i).input_log_value;
			// Rows get a day value, measured from the day before the stored date, only when a type
			// is set; with TYPE_NON they are built without addDay.
			if(type != LastDate.TYPE_NON){
				//カスタムリストに表示するValuesを設定
				mListItems.add(CustomListRowImpl.create()
			 			.addId(mLogData.get(i).input_log_id)
			 			.addMemo(mLogData.get(i).input_log_memo)
			 			.addValue(mLogData.get(i).input_log_value)
			 			.addIconId(mLogData.get(i).input_log_icon)
			 			.addUnit(mUnit)
			 			.addDay((int) DateString.Compare(cal, mLogData.get(i).input_log_date)));
			} else {
				//カスタムリストに表示するValuesを設定
				mListItems.add(CustomListRowImpl.create()
			 			.addId(mLogData.get(i).input_log_id)
			 			.addMemo(mLogData.get(i).input_log_memo)
			 			.addValue(mLogData.get(i).input_log_value)
			 			.addIconId(mLogData.get(i).input_log_icon)
			 			.addUnit(mUnit));
			}
		}
		// The listener is set again on each load; it reads the tapped row back from the list and
		// opens CheckWActivity in edit mode with that row's id.
		mInputLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 		@Override
	 		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	 			//マネー入力画面へ遷移
	 			CustomListRowImpl item = (CustomListRowImpl) mInputLog.getItemAtPosition(position);
	 			mActStart = new ActivityStart(CheckActivity.this, CheckWActivity.class);
	 			mActStart.putExtra(CheckWActivity.MODE_LOG_EDIT);
	 			mActStart.putExtra(item.getId()); // 選択されたログのID
	 			mActStart.orverAct();
	 		}
		});
		// A new adapter is set on each load over mListItems, which was cleared and refilled above.
		mInputLog.setAdapter(new CustomListRowAdapter(CheckActivity.this, R.layout.cus_list_item, mListItems));
		//ListViewの表示を末尾で停止
		mInputLog.setSelection(mLogData.size());
		//基準の金額
		mDataMoney[DATA_BASE] = LastDate.getValue(this);
		//残り日数を取得
		mDataMoney[DATA_DATE] = LastDate.getLastDay(this);
		//数値の表示を設定
		dispData(mDispType);

	}

	// 表示情報の設定
	private void dispData(boolean type) {
		mDispType =  type;
		//単位が未設定の場合は初回入力を促す表示
    	if(mUnit.equals("")){
    		// An empty unit hides both money areas and both input buttons and shows only the
    		// first-input area.
    		mLastMoneyArea.setVisibility(View.GONE);
    		mInputMoneyArea.setVisibility(View.GONE);
    		mFirstArea.setVisibility(View.VISIBLE);
    		mInputBtn.setVisibility(View.GONE);
    		mInputIconBtn.setVisibility(View.GONE);
    	} else {
    		mLastMoneyArea.setVisibility(View.VISIBLE);
    		mInputMoneyArea.setVisibility(View.VISIBLE);
    		mFirstArea.setVisibility(View.GONE);
    		mInputBtn.setVisibility(View.VISIBLE);
    		mInputIconBtn.setVisibility(View.VISIBLE);
    	}
    	//残り日数の表示設定
    	if(LastDate.getType(this) == LastDate.TYPE_NON){
    		mLastDayArea.setVisibility(View.GONE);
    	} else {
    		mLastDayArea.setVisibility(View.VISIBLE);
    		// Zero or negative remaining days show the check_date_end text instead of a number;
    		// for example 3 shows "3" while 0 shows the end text.
    		if(mDataMoney[DATA_DATE] <= 0){
    			mLastDay.setText(R.string.check_date_end);
    		} else {
    			mLastDay.setText("" + mDataMoney[DATA_DATE]);
    		}
    	}
    	// Without a positive base amount there is nothing to subtract from, so only the logged
    	// total is shown and the meter, toggle button and small button area are hidden.
    	if(mDataMoney[DATA_BASE] > 0){

    		if(!mDispType){
    			//残り金額表示に設定されていた場合
    			//残りの金額
    			mLastMoney.setText("" + PutCamma.putPoint(mDataMoney[DATA_BASE] - mDataMoney[DATA_LOG], this));
    			//入力済の金額
				mInputMoney.setText("" + PutCamma.putPoint(mDataMoney[DATA_LOG], this));
				//残り金額が0未満の場合
				if((mDataMoney[DATA_BASE] - mDataMoney[DATA_LOG]) < 0){
					// Example: base 10000 and logged 12000 give a remainder of -2000 and the first
					// color; logged 4000 gives 6000 and the second.
					mLastMoney.setTextColor(0xffaa0000);
				} else {
					mLastMoney.setTextColor(0xff0000aa);
				}
				mInputMoney.setTextColor(0xff00aa00);
				//メータを表示状態にそろえる
				mMetar.setMeter(R.drawable.meter_bar_blue);
				//表示する数値をアニメーションに通知
				mMetar.setPar((mDataMoney[DATA_BASE] - mDataMoney[DATA_LOG]), mDataMoney[DATA_BASE]);
				//アニメーションにそれぞれの数字が領域を超えたかを通知
				mMetar.setType(false);
			} else {
				//入力済の場合
				//入力済の金額
				mLastMoney.setText("" + PutCamma.putPoint(mDataMoney[DATA_LOG], this));
				//残りの金額
				mInputMoney.setText("" + PutCamma.putPoint(mDataMoney[DATA_BASE] - mDataMoney[DATA_LOG], this));
				// In the logged-total view the two text views swap roles: mLastMoney holds the
				// logged sum and mInputMoney the remainder, so the color test compares logged
				// against base.
				if(mDataMoney[DATA_LOG] > mDataMoney[DATA_BASE]){
					mLastMoney.setTextColor(0xffaa0000);
				} else {
					mLastMoney.setTextColor(0xff00aa00);
				}
				mInputMoney.setTextColor(0xff0000aa);
				mMetar.setMeter(R.drawable.meter_bar_green);
				//メータを入力状態にそろえる
				mMetar.setPar(mDataMoney[DATA_LOG], mDataMoney[DATA_BASE]);
				//アニメーションにそれぞれの数字が領域を超えたかを通知
				mMetar.setType(true);
			}
    		// The unit goes before the base amount for the LAST_MONEYW type and after it for every
    		// other type.
    		if(ApplicationType.getType(this) == ApplicationType.AppType.LAST_MONEYW){
    			mLastBaseMoney.setText(" / " + mUnit + PutCamma.putPoint(mDataMoney[DATA_BASE], this));
    		} else {
    			mLastBaseMoney.setText(" / " + PutCamma.putPoint(mDataMoney[DATA_BASE], this) + mUnit);
    		}
    		mMetar.setVisibility(View.VISIBLE);
    		mChangeBtn.setVisibility(View.VISIBLE);
    		mInputSub.setVisibility(View.VISIBLE);
		} else {
			mLastMoney.setText("" + PutCamma.putPoint(mDataMoney[DATA_LOG], this));
			mLastMoney.setTextColor(0xff00aa00);
			mLastBaseMoney.setText("");
			mMetar.setVisibility(View.GONE);
			mChangeBtn.setVisibility(View.GONE);
			mInputSub.setVisibility(View.GONE);
		}

    	// Units are set in every branch, so an empty unit blanks both labels.
    	mLastMUnit.setText(mUnit);
    	mInputMUnit.setText(mUnit);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
    	if (hasFocus) {
    		// The meter animation runs each time the window gains focus, including on return from
    		// a screen opened here.
    		mMetar.startAnim();
    	}
	}

	/**
	 * レビュー促し画面の呼び出し。
	 */
	private void reviewDialog() {
		// GoogleReview用の項目
		mActStart = new ActivityStart(this, GooglePlayInfoActivity.class);
		// タイトルの文字列
		mActStart.putExtra(getString(R.string.dialog_google_rebiew_title));
		mActStart.putExtra(false);
		mActStart.putExtra(GooglePlayInfoActivity.TYPE_AND);
		mActStart.putExtra(5);
		mActStart.putExtra(5);
		// Runs from onStart, so the review screen is launched on every start of this activity,
		// including returns from screens opened here.
		mActStart.orverAct();
	}
}
