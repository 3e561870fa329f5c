/*
 * Shows the stored log on three stacked list views, one visible at a time: a grouped summary whose
 * values make up the displayed total, and two record lists fetched with the icon and the date
 * column keys. init builds the empty row lists and shows the second page, while onResume opens the
 * database and loadDatabse refills all three pages, so the data is rebuilt after each return from
 * CheckWActivity. Rows on the second and third pages open CheckWActivity to edit the tapped
 * record; summary rows carry id 0 and get no click handler. onPause closes the database and clears
 * the field, and onStart and onStop bracket the analytics tracking.
 */
package re.aplication.lastmoneylib;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import database.data.SQLiteCreate;
import database.data.TblInputLog;
import database.data.TblInputLogGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import util.layoutparts.list.CustomListRowAdapter;
import util.layoutparts.list.CustomListRowImpl;
import util.preferences.ActivityStart;
import util.preferences.AdMobDisp;
import util.preferences.DateString;
import util.preferences.LastDate;
import util.preferences.PutCamma;

/**
 * 履歴表示画面
 *
 */
public class LogListActivity extends Activity {

	/**
	 * Page indices into mList and mListItems; LOG_LIST_MAX is the page count and the upper bound
	 * checked by sort.
	 */
	private static final int LOG_LIST_1 	= 0;	// ログ1ページ
	private static final int LOG_LIST_2 	= 1;	// ログ２ページ
	private static final int LOG_LIST_3 	= 2;	// ログ３ページ
	private static final int LOG_LIST_MAX 	= 3;	// ページ数

	private List<TblInputLog> mLogList;				// ログデータ
	private List<TblInputLogGroup> mLogGroup;		// 分類後ログデータ

	private ListView[] mList;						// リスト表示(アイコンメイン）

	private TextView mTotal;						// 合計金額

	private String mUnit;							// 単位（表示用）

	private SQLiteCreate database;					// DB操作クラスの宣言
	private List<String> mBufList;					// SQLiteと結果をやり取りする

	/**
	 * One row list per page, indexed like mList; the lists are reused and cleared on every load
	 * rather than recreated.
	 */
	private ArrayList[] mListItems;

	private AdMobDisp admob;						// 広告エリア作成用クラス
	private TextView mTotalUnit;					// 合計単位（）

	private ActivityStart mActStart;				//画面アクティビティクラス

	/**
	 * init only binds views and shows page 2; the database is opened in onResume, so no rows exist
	 * until the first resume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// スクリーン設定
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.act_loglist);
		 setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// admob広告関係の処理
		  admob = new AdMobDisp(this);
		  admob.startAdMob();

		// リストＩＤ取得画面項目初期化
		init();
	}


	@Override
	public void onResume() {
		super.onResume();
		// データーベースが切り離されている場合復帰する
		if(database == null){
			database = new SQLiteCreate(this);
		}
		// 画面項目初期化データ算出
		loadDatabse();
	}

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
	 * 広告終了
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		//広告終了
		admob.stopAdMob();
	}


	/**
	 * ボタンタッチ処理
	 * v タッチされたビュー
	 */
	public void onBtnKind(View v) {
		// Kind shows the summary page, KindSort the page fetched with the icon key, and DateSort
		// the page fetched with the date key.
		sort(LOG_LIST_1);
	}

	/**
	 * ボタンタッチ処理
	 * v タッチされたビュー
	 */
	public void onBtnKindSort(View v) {
		sort(LOG_LIST_2);
	}

	/**
	 * ボタンタッチ処理
	 * v タッチされたビュー
	 */
	public void onBtnDateSort(View v) {
		sort(LOG_LIST_3);
	}

	   /**
     * アナリティクスの計測開始（googleアナリティクス対応）
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }
    /**
     * アナリティクスの計測終了（googleアナリティクス対応）
     */
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }


	/**
	 * 画面項目初期化
	 */
	private void init(){
		mLogList = new ArrayList<TblInputLog>();
		mLogGroup = new ArrayList<TblInputLogGroup>();
		mBufList = new ArrayList<String>();

		mListItems = new ArrayList[LOG_LIST_MAX];
		mListItems[LOG_LIST_1] = new ArrayList<CustomListRowImpl>();
		mListItems[LOG_LIST_2] = new ArrayList<CustomListRowImpl>();
		mListItems[LOG_LIST_3] = new ArrayList<CustomListRowImpl>();

        mList = new ListView[LOG_LIST_MAX];
        mList[LOG_LIST_1] = (ListView) findViewById(R.id.output_log_list_1);
        mList[LOG_LIST_2] = (ListView) findViewById(R.id.output_log_list_2);
        mList[LOG_LIST_3] = (ListView) findViewById(R.id.output_log_list_3);

        mTotal = (TextView) findViewById(R.id.output_total);
        mTotalUnit = (TextView) findViewById(R.id.output_total_unit);

		//単位データーのセット
		mUnit = LastDate.getUnit(this);
		//デフォルトで２ページ目を表示
		sort(LOG_LIST_2);

	}

	/**
	 * リスト作成・表示
	 * データーベースからデータを取得し、取得した数分アイコンを追加する
	 */
	private void loadDatabse(){
		// total sums only the grouped summary values. Day counts on record rows come from
		// DateString.Compare against the stored LastDate moved one day earlier; when
		// LastDate.getType is TYPE_NON rows get no day value.
		int total = 0;
		int i=0;

		// Clearing before refilling keeps repeated resumes from appending duplicate rows.
		for(i=0;i<LOG_LIST_MAX;i++){
			mListItems[i].clear();
		}
		// 計算用カレンダー
		Calendar daysC = DateString.getCalendar(LastDate.getDate(this));
		// 今日の日付のデータも取得
		daysC.add(Calendar.DATE, -1);

        //日数取得表示・非表示フラグ
        int type = LastDate.getType(this);

		//分類アイコンデータの読出し
		mBufList.clear();
		mLogGroup.clear();
		// getLog returns one string per group, parsed by TblInputLogGroup; the assignment replaces
		// the list cleared above.
		mBufList = database.getLog();
		//読み出した項目の内容に検査する
		for(i=0;i<mBufList.size();i++){
			mLogGroup.add(new TblInputLogGroup(mBufList.get(i)));

			// Summary rows carry id 0 and an empty memo, taking only value and icon from the
			// group.
			mListItems[LOG_LIST_1].add(CustomListRowImpl.create()
					.addId(0)
					.addMemo("")
					.addValue(mLogGroup.get(i).input_log_value)
					.addIconId(mLogGroup.get(i).input_log_icon)
					.addUnit(mUnit));

			total += mLogGroup.get(i).input_log_value;
		}
		// A new adapter is set on every load, binding the freshly filled row list.
		mList[LOG_LIST_1].setAdapter(new CustomListRowAdapter(this, R.layout.cus_list_item, mListItems[LOG_LIST_1]));


        //履歴データの読出し
		mBufList.clear();
		mLogList.clear();
		mBufList = database.getRecourdAll(SQLiteCreate.DB_TBL_LOG,getString(R.string.input_log_icon));
		//読み出した項目の内容に検査する
		for(i=0;i<mBufList.size();i++){

			mLogList.add(new TblInputLog(mBufList.get(i)));


			// Each row gets the Compare result cast to int as its day count unless the type flag
			// is TYPE_NON.
			if ( type != LastDate.TYPE_NON) {
				mListItems[LOG_LIST_2].add(CustomListRowImpl.create()
						.addId(mLogList.get(i).input_log_id)
						.addMemo(mLogList.get(i).input_log_memo)
						.addValue(mLogList.get(i).input_log_value)
						.addIconId(mLogList.get(i).input_log_icon)
						.addUnit(mUnit)
						.addDay((int)DateString.Compare(daysC, mLogList.get(i).input_log_date)));
			} else {
				mListItems[LOG_LIST_2].add(CustomListRowImpl.create()
						.addId(mLogList.get(i).input_log_id)
						.addMemo(mLogList.get(i).input_log_memo)
						.addValue(mLogList.get(i).input_log_value)
						.addIconId(mLogList.get(i).input_log_icon)
						.addUnit(mUnit));
			}
		}
		mList[LOG_LIST_2].setAdapter(new CustomListRowAdapter(this, R.layout.cus_list_item, mListItems[LOG_LIST_2]));

		// The listener reads the row from the list view, so it uses the record id stored in that
		// row rather than a position in mLogList, which the date query below clears and refills.
		mList[LOG_LIST_2].setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView adapterView, View view, int position,
					long id) {
                CustomListRowImpl item = (CustomListRowImpl) mList[LOG_LIST_2].getItemAtPosition(position);
                mActStart = new ActivityStart(LogListActivity.this, CheckWActivity.class);
				// Opens the check screen in edit mode with the record id of the tapped row.
				mActStart.putExtra(CheckWActivity.MODE_LOG_EDIT);
				mActStart.putExtra(item.getId());
                mActStart.orverAct();
            }
        });




        //履歴データの読出し
		mBufList.clear();
		mLogList.clear();
		// From here mLogList holds only the date-key results; the page 2 click handler does not
		// depend on it.
		mBufList = database.getRecourdAll(SQLiteCreate.DB_TBL_LOG,getString(R.string.input_log_date));
		//読み出した項目の内容に検査する
		for(i=0;i<mBufList.size();i++){

			mLogList.add(new TblInputLog(mBufList.get(i)));

			if ( type != LastDate.TYPE_NON) {
				mListItems[LOG_LIST_3].add(CustomListRowImpl.create()
						.addId(mLogList.get(i).input_log_id)
						.addMemo(mLogList.get(i).input_log_memo)
						.addValue(mLogList.get(i).input_log_value)
						.addIconId(mLogList.get(i).input_log_icon)
						.addUnit(mUnit)
						.addDay((int)DateString.Compare(daysC, mLogList.get(i).input_log_date)));
			} else {
				mListItems[LOG_LIST_3].add(CustomListRowImpl.create()
						.addId(mLogList.get(i).input_log_id)
						.addMemo(mLogList.get(i).input_log_memo)
						.addValue(mLogList.get(i).input_log_value)
						.addIconId(mLogList.get(i).input_log_icon)
						.addUnit(mUnit));
			}
		}
		mList[LOG_LIST_3].setAdapter(new CustomListRowAdapter(this, R.layout.cus_list_item, mListItems[LOG_LIST_3]));

		mList[LOG_LIST_3].setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView adapterView, View view, int position,
					long id) {
                CustomListRowImpl item = (CustomListRowImpl) mList[LOG_LIST_3].getItemAtPosition(position);
                mActStart = new ActivityStart(LogListActivity.this, CheckWActivity.class);
				mActStart.putExtra(CheckWActivity.MODE_LOG_EDIT);
				mActStart.putExtra(item.getId());
                mActStart.orverAct();
            }
        });
		// The total is formatted by PutCamma.putPoint, with the unit read once in init shown
		// separately.
		mTotal.setText(PutCamma.putPoint(total, this));
		mTotalUnit.setText(mUnit);
	}

	/**
	 * ページ選択
	 */
	private void sort(int mode) {

		// Out-of-range pages are ignored; otherwise every list is hidden with INVISIBLE and only
		// the chosen one shown, so all three keep their layout space.
		if (mode < LOG_LIST_1 || mode >= LOG_LIST_MAX) return;

		for(int i=0;i<LOG_LIST_MAX;i++){
			mList[i].setVisibility(View.INVISIBLE);
		}
		mList[mode].setVisibility(View.VISIBLE);

	}

}
