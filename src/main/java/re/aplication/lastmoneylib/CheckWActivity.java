/*
 * Shows a ten-key entry window for one money record (icon, memo and amount), saves it to the log
 * table as a new or edited row, and can also store it as a reusable saved set in the set table.
 * onCreate opens the database helper, then init binds the views, setData reads the mode and log id
 * from the launching intent and fills the fields, and loadSet caches the saved sets so check can
 * reject duplicates. The helper is closed in onPause and reopened in onResume. The amount lives in
 * mNumber as formatted text and is parsed back to an integer, with commas and dots stripped, each
 * time it is used.
 */
package re.aplication.lastmoneylib;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import database.data.SQLiteCreate;
import database.data.TblInputLog;
import database.data.TblInputSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import util.layoutparts.CommaFilter;
import util.layoutparts.IconSet;
import util.preferences.ActivityStart;
import util.preferences.AdMobDisp;
import util.preferences.PutCamma;
import util.preferences.UtilMethod;

public class CheckWActivity extends Activity {

    /**
     * Each mode value is also its index in mBtnType, which MODE_MAX sizes; setMode uses the mode
     * to show one button row.
     */
    public static final int MODE_LOG_NEW = 0;
    public static final int MODE_LOG_EDIT = 1;
    public static final int MODE_SET_NEW = 2;
    public static final int MODE_MAX = 3;
    /**
     * Request code for the icon picker, matched again in onActivityResult to recognise its reply.
     */
    private static final int REQ_CODE_ICON = 0x1111;

    // 変数
    private SQLiteCreate database;
    /**
     * Started at the end of onCreate and stopped in onDestroy.
     */
    private AdMobDisp admob;

    private ViewGroup[] mBtnType;
    private IconSet mIconSet;
    private EditText mMemo;
    private TextView mIconText;
    private TextView mEdit;
    private TextView mNumber;
    /**
     * Stored by setMode even when the value matches no known mode.
     */
    private int mMode;
    private ViewGroup mFrame;
    private TblInputSet mSetData;
    private TblInputLog mLogData;
    /**
     * Raw rows read from the set table by loadSet, each parsed into mSet.
     */
    private List<String> mBuf;
    /**
     * Cached saved sets that check compares the current entry against; loadSet appends to it.
     */
    private List<TblInputSet> mSet;
    private ActivityStart mActStart;

    /**
     * 初期化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // ソフトキーボードを無効にする
        Window onWindow = getWindow();
        onWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.actw_check_window);

        // 音声ストリーム指定
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        database = new SQLiteCreate(this);

        // init must run first, because setData and loadSet write into the views and lists it
        // creates.
        init();
        setData();
        loadSet();

        // 広告
        admob = new AdMobDisp(this);
        admob.startAdMob();
    }

    /**
     * 広告の停止
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        admob.stopAdMob();
    }

    /**
     * 各オブジェクトの初期化
     */
    private void init() {
        mBtnType = new ViewGroup[MODE_MAX];
        mBtnType[MODE_LOG_NEW] = (ViewGroup) findViewById(R.id.tenkey_btn_log_new);
        mBtnType[MODE_LOG_EDIT] = (ViewGroup) findViewById(R.id.tenkey_btn_log_edit);
        mBtnType[MODE_SET_NEW] = (ViewGroup) findViewById(R.id.tenkey_btn_set_new);
        mNumber = (TextView) findViewById(R.id.tenkey_money);
        mMemo = (EditText) findViewById(R.id.tenkey_memo);
        mIconSet = (IconSet) findViewById(R.id.tenkey_icon);
        mFrame = (ViewGroup) findViewById(R.id.tenkey_background);
        mEdit = (TextView) findViewById(R.id.tenkey_edit);
        mIconText = (TextView) findViewById(R.id.tenkey_icon_text);

        mLogData = new TblInputLog();
        mSetData = new TblInputSet();
        mBuf = new ArrayList<String>();
        mSet = new ArrayList<TblInputSet>();

        // フィルタの動作
        mMemo.setFilters(new InputFilter[] { new CommaFilter() });
    }

    /**
     * インテントデータのセット
     */
    private void setData() {
        // インテントを利用
        Intent intent = this.getIntent();

        // Both extras default to 0, so a missing mode falls back to MODE_LOG_NEW and a missing id
        // leaves a blank record.
        int mode = intent.getIntExtra(String.format(this.getString(R.string.put_key_i), 0), 0);
        int logId = intent.getIntExtra(String.format(this.getString(R.string.put_key_i), 1), 0);

        // モードごとのセット
        setMode(mode);

        // A non-zero id loads that row's string form from the log table into mLogData before the
        // fields are filled from it.
        if (logId != 0) {
            String data = database.getRecourd(SQLiteCreate.DB_TBL_LOG, logId);
            mLogData.setStringData(data);
        }
        // アイコンのセット
        mIconSet.setIconData("", 0, "", mLogData.input_log_icon, "");
        mMemo.setText(mLogData.input_log_memo);
        // A zero amount leaves the field empty instead of showing 0, the same way onBtnTenkey
        // clears a zero entry.
        if (mLogData.input_log_value != 0) {
            mNumber.setText(PutCamma.putPoint(mLogData.input_log_value, this));
        }
    }

    /**
     * 保存セットの読み込み
     */
    private void loadSet() {
        // mBuf is replaced with every row of the set table, and each row is parsed and appended to
        // mSet.
        mBuf = database.getRecourdAll(SQLiteCreate.DB_TBL_SET);
        for (int i = 0; i < mBuf.size(); i++) {
            mSet.add(new TblInputSet(mBuf.get(i)));
        }
    }

    /**
     * チェック
     * 
     * @return true: 同じ保存セットがない
     */
    private boolean check() {
        // Returns false when any cached set matches on icon number, memo text and amount together;
        // e.g. icon 3, memo "lunch" and "1,200" (parsed from "1200") match a set with icon 3, memo
        // "lunch" and value 1200.
        boolean ret = true;
        for (int i = 0; i < mSet.size(); i++) {
            if (mSet.get(i).input_set_icon == mIconSet.mImgNo &&
                    mSet.get(i).input_set_memo.equals(mMemo.getText().toString()) &&
                    mSet.get(i).input_set_value == UtilMethod.atoi(mNumber.getText().toString().replace(",", "").replace(".", ""))) {
                ret = false;
            }
        }

        return ret;
    }

    // ---------------------------------オーバーライド-------------------------------
    /**
     * レジュームの動作
     */
    @Override
    public void onResume() {
        super.onResume();

        // Reopens the helper that onPause closed; on first start onCreate has already made one, so
        // nothing is created here.
        if (database == null) {
            database = new SQLiteCreate(this);
        }
    }

    /**
     * ポーズの動作
     */
    @Override
    public void onPause() {
        super.onPause();

        // The null check stops a second close, and setting the field to null tells onResume to
        // open a new helper.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    //-------------------------------------------------------------------------
    /**
     * クローズ
     */
    public void onBtnClose(View v) {
        finish();
    }

    /**
     * テンキー
     */
    public void onBtnTenkey(View v) {
        // Input stops once the shown text, separators included, reaches 9 characters; otherwise
        // the key's tag is appended to the bare digits and PutCamma.putPoint formats the result
        // again, e.g. "1,234" plus tag "5" becomes the digits "12345".
        if (mNumber.getText().toString().length() < 9) {
            String number = PutCamma.putPoint((mNumber.getText().toString() + v.getTag().toString()).replace(",", "").replace(".", ""), this);
            mNumber.setText(number);

            // A value that parses to zero, such as a first tap on "0", clears the display so
            // leading zeros never build up.
            if (UtilMethod.atoi(mNumber.getText().toString().replace(",", "").replace(".", "")) == 0) {
                mNumber.setText("");
            }
        }
    }

    /**
     * クリアボタン
     */
    public void onBtnClear(View v) {
        mNumber.setText("");
    }

    /**
     * 保存ボタン
     */
    public void onBtnInput(View v) {
        // The log row is written first, then the window is closed, and the analytics event is
        // still sent because finish only schedules the close.
        execInputLog();
        finish();

        // GA
        Tracker tracker = EasyTracker.getInstance(this);
        tracker.send(MapBuilder
                .createEvent("click", // Event category (required)
                        "check", // Event action (required)
                        "input", // Event label
                        null) // Event value
                .build()
                );            
    }

    /**
     * 保存 + 保存セットの登録
     */
    public void onBtnInputAnd(View v) {
        // execInputSet shows its own toast and closes only on success, but finish runs here either
        // way, so a duplicate set still saves the log and closes the window.
        execInputLog();
        execInputSet();
        finish();

        // GA
        Tracker tracker = EasyTracker.getInstance(this);
        tracker.send(MapBuilder
                .createEvent("click", // Event category (required)
                        "check", // Event action (required)
                        "input_and", // Event label
                        null) // Event value
                .build()
                );            
    }

    /**
     * 保存セットへの登録
     */
    public void onBtnInputSet(View v) {
        // Writes no log row; the window closes only when the set was new.
        execInputSet();
    }

    /**
     * 保存ボタンの処理
     */
    private void execInputLog() {
        // Every save stamps the current time, replacing any date loaded from an edited row.
        mLogData.input_log_date = Calendar.getInstance();
        mLogData.input_log_icon = mIconSet.mImgNo;
        mLogData.input_log_memo = mMemo.getText().toString();
        mLogData.input_log_value = UtilMethod.atoi(mNumber.getText().toString().replace(",", "").replace(".", ""));

        // Id 0 inserts a new row, anything else updates that row.
        if (mLogData.input_log_id == 0) {
            database.setSaveData(SQLiteCreate.DB_TBL_LOG, mLogData.getStringDataNew());
        } else {
            database.updateSaveData(SQLiteCreate.DB_TBL_LOG, mLogData.getStringDataNew(), mLogData.input_log_id);
        }
    }

    /**
     * 保存セットへの登録の処理
     */
    private void execInputSet() {
        Toast toast;

        // Only a set that differs from all cached sets is stored; loadSet then refreshes the cache
        // and the window closes after the toast is queued.
        if (check()) {
            mSetData.input_set_icon = mIconSet.mImgNo;
            mSetData.input_set_memo = mMemo.getText().toString();
            mSetData.input_set_value = UtilMethod.atoi(mNumber.getText().toString().replace(",", "").replace(".", ""));
            database.setSaveData(SQLiteCreate.DB_TBL_SET, mSetData.getStringDataNew());
            loadSet();
            toast = Toast.makeText(this, R.string.set_save_msg_ok, Toast.LENGTH_SHORT);
            finish();
        } else {
            toast = Toast.makeText(this, R.string.set_save_msg_error, Toast.LENGTH_SHORT);
        }

        // Both the success and the duplicate toast are centred on screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 削除ボタン
     */
    public void onBtnDelete(View v) {
        // Deleting needs a row id; with id 0 the button does nothing and the window stays open.
        if (mLogData.input_log_id != 0) {
            database.deleteSaveData(SQLiteCreate.DB_TBL_LOG, mLogData.input_log_id);
            finish();
        }
    }

    /**
     * アイコンのタップ
     */
    public void onBtnIcon(View v) {
        // Opens the icon picker in setup mode under REQ_CODE_ICON and hides the icon hint at once,
        // before any choice is returned.
        mActStart = new ActivityStart(this, IconsWActivity.class);
        mActStart.putExtra(IconsWActivity.MODE_SETUP);
        mActStart.orverAct(REQ_CODE_ICON);
        mIconText.setVisibility(View.GONE);

        // GA
        Tracker tracker = EasyTracker.getInstance(this);
        tracker.send(MapBuilder
                .createEvent("click", // Event category (required)
                        "check", // Event action (required)
                        "icon_tap", // Event label
                        null) // Event value
                .build()
                );            
    }

    /**
     * モードごとのセット
     */
    private void setMode(int mode) {
        // Each known mode shows only its own button row; the edit and set modes also show a mode
        // label, and set mode switches to the green frame. Unknown values change no views.
        mMode = mode;

        switch (mMode) {

        case MODE_LOG_NEW:
            mBtnType[MODE_LOG_NEW].setVisibility(View.VISIBLE);
            mBtnType[MODE_LOG_EDIT].setVisibility(View.GONE);
            mBtnType[MODE_SET_NEW].setVisibility(View.GONE);
            mFrame.setBackgroundResource(R.drawable.frame_gray);
            mEdit.setVisibility(View.GONE);
            break;

        case MODE_LOG_EDIT:
            mBtnType[MODE_LOG_NEW].setVisibility(View.GONE);
            mBtnType[MODE_LOG_EDIT].setVisibility(View.VISIBLE);
            mBtnType[MODE_SET_NEW].setVisibility(View.GONE);
            mFrame.setBackgroundResource(R.drawable.frame_gray);
            mEdit.setVisibility(View.VISIBLE);
            mEdit.setText(R.string.tenkey_mode_edit);
            break;

        case MODE_SET_NEW:
            mBtnType[MODE_LOG_NEW].setVisibility(View.GONE);
            mBtnType[MODE_LOG_EDIT].setVisibility(View.GONE);
            mBtnType[MODE_SET_NEW].setVisibility(View.VISIBLE);
            mFrame.setBackgroundResource(R.drawable.frame_green);
            mEdit.setVisibility(View.VISIBLE);
            mEdit.setText(R.string.tenkey_mode_set);
            break;
        default:
            break;
        }

    }

    /**
     * リターン
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code itself is passed on as the icon number. A cancelled picker brings no intent.
        if (requestCode == REQ_CODE_ICON && resultCode != RESULT_OK && data != null) {
            mIconSet.setIconImg(resultCode);
            // Extras 0 and 1 carry a memo and an amount string; the amount is reformatted with
            // separators before use.
            String memo = data.getStringExtra(String.format(this
                    .getString(R.string.put_key_return_s), 0));
            String value = PutCamma.putPoint(data.getStringExtra(String.format(this
                    .getString(R.string.put_key_return_s), 1)), this);

            // An empty memo or a zero amount from the picker keeps what is already in the fields.
            if (!memo.equals("")) {
                mMemo.setText(memo);
            }
            if (UtilMethod.atoi(value.replace(",", "").replace(".", "")) != 0) {
                mNumber.setText(value);
            }
        }
    }
}
