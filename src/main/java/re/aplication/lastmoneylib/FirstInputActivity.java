/*
 * Settings screen for the tracking period, an optional starting amount and a currency unit, all
 * stored through LastDate. An empty stored unit marks the first run: the form shows defaults and
 * the start button; otherwise it loads the stored values, shows the start date and the edit
 * button. init registers the text watchers before setData fills the fields, so amounts written by
 * setData pass through the formatting watcher. The save and start buttons run check first; save
 * writes period, amount and unit, sets a start date only when none is stored, and finishes. A
 * reset clears every LastDate value and the log table, and the database helper is open only
 * between onResume and onPause.
 */
package re.aplication.lastmoneylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import database.data.SQLiteCreate;

import java.util.Calendar;

import util.layoutparts.TextEditButton;
import util.preferences.AdMobDisp;
import util.preferences.ApplicationType;
import util.preferences.DateString;
import util.preferences.LastDate;
import util.preferences.PutCamma;
import util.preferences.ResourceId;
import util.preferences.UtilMethod;

/**
 * 初期の入力ページ
 */
public class FirstInputActivity extends Activity {
    /**
     * Maximum number of characters for a unit typed into mObjUnit.
     */
    private final static int MAX_LENGTH = 4;
    private SQLiteCreate database;
    private AdMobDisp admob;
    /**
     * Last text the money watcher wrote itself; comparing against it stops the watcher's own
     * setText from formatting the text again in a loop.
     */
    private String textWatchBuf;
    private EditText mEditBase;
    private RadioGroup mBtnType;
    private RadioGroup mBtnValue;
    private RadioGroup mBtnFrom;
    private ViewGroup mUnitUi;
    private ViewGroup mValueUi;
    private ViewGroup mFromUi;
    private Button mBtnStart;
    private Button mBtnEdit;
    private TextEditButton mObjUnit;
    private TextView mTextunit;
    /**
     * Created only when the unit picker is shown, to follow unit changes.
     */
    private TextWatcher watchHandler;
    private TextWatcher watchHandlerMoney;
    private TextView mStartDate;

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

        setContentView(R.layout.act_input);

        // 音声ストリーム指定
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 広告
        admob = new AdMobDisp(this);
        // Ads start before init here and are stopped in onDestroy.
        admob.startAdMob();

        // init must precede setData, which writes into the views and watchers that init sets up.
        init();
        setData();
    }

    /**
     * レジュームの動作
     */
    @Override
    public void onResume() {
    	super.onResume();
    	
        // Reopens the helper closed by onPause; the reset dialogs use it to clear the log table.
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

        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * オンデストロイ
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        admob.stopAdMob();
    }
    
    
    /**
     * GA開始
     */
    @Override
    public void onStart() {
        super.onStart();
        
        // Analytics tracking for this screen runs from onStart until the matching activityStop in
        // onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    /**
     * GA終了
     */
    @Override
    public void onStop() {
        super.onStop();
        
        EasyTracker.getInstance(this).activityStop(this);
    }    
    
    // ----------------------------------------------------------------
    /**
     * 初期化
     */
    private void init() {
        // XMLの値に置き換え
        mEditBase = (EditText) findViewById(R.id.first_edit_value);
        mBtnType = (RadioGroup) findViewById(R.id.first_input_type);
        mBtnValue = (RadioGroup) findViewById(R.id.first_edit_value_type);
        mObjUnit = (TextEditButton) findViewById(R.id.first_unit_obj);
        mBtnStart = (Button) findViewById(R.id.first_btn_start);
        mBtnEdit = (Button) findViewById(R.id.first_btn_edit);
        mBtnFrom = (RadioGroup) findViewById(R.id.first_edit_from_type);
        mUnitUi = (ViewGroup) findViewById(R.id.first_unit_area);
        mValueUi = (ViewGroup) findViewById(R.id.first_value_area);
        mFromUi = (ViewGroup) findViewById(R.id.first_from_area);
        mTextunit = (TextView) findViewById(R.id.first_value_unit);
        mStartDate = (TextView) findViewById(R.id.first_input_start_date);

        // 値の各変数のセット
        textWatchBuf = "";

        // コンマの編集
        watchHandlerMoney = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();

                // Formats with the current unit and writes back; the setText call fires this
                // method again with text equal to textWatchBuf, which ends the recursion.
                if (!str.equals(textWatchBuf)) {

                    str = PutCamma.putPoint(mObjUnit.getText().toString(), str, FirstInputActivity.this);
                    textWatchBuf = str;

                    mEditBase.setText(str);
                    // Keeps the cursor at the end after the whole text is replaced.
                    mEditBase.setSelection(mEditBase.length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        mEditBase.addTextChangedListener(watchHandlerMoney);

        // The unit picker appears only when the application type uses units and no unit is stored
        // yet, which is the first setup; otherwise the whole unit area is hidden.
        if (ApplicationType.getType(this).getUnit() && LastDate.getUnit(this).equals("")) {
            // 通貨単位のセット
            mObjUnit.setEntries(R.array.input_unit);
            // Limits a typed unit to MAX_LENGTH characters.
            mObjUnit.setLength(MAX_LENGTH);

            /**
             * 単位変更時の表示更新
             */
            watchHandler = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {

                    // The label follows the new unit and the amount is reformatted for it; that
                    // setText also passes through the money watcher.
                    mTextunit.setText(mObjUnit.getText());
                    mEditBase.setText(PutCamma.putPoint(mObjUnit.getText().toString(), mEditBase.getText().toString(), FirstInputActivity.this));
                }
            };
            mObjUnit.addTextChangedListener(watchHandler);

            // EDITが無効の場合
            if (!ApplicationType.getType(this).getEdit()) {
                // 編集の無効化
                mObjUnit.killEdit();
            }

        } else {
            mUnitUi.setVisibility(View.GONE);
        }
    }

    /**
     * データのセット
     */
    private void setData() {

        // 単位のセット
        // The unit is set first, because the amount below is formatted by it.
        if (!ApplicationType.getType(this).getUnit()) {
            // 単位を見せない場合
            mTextunit.setText(R.string.first_defout_unit);
        } else {
            // The stored unit is shown as the label and also placed in the unit field, which save
            // reads back.
            mTextunit.setText(LastDate.getUnit(this));
            mObjUnit.setText(LastDate.getUnit(this));
        }

        // With no unit stored the period defaults to 30 days; later the stored type picks the
        // button, and any unknown type also falls back to 30 days.
        if (LastDate.getUnit(this).equals("")) {
            mBtnType.check(R.id.first_input_type_30);
        } else {
            switch (LastDate.getType(this)) {
            case LastDate.TYPE_NON:
                mBtnType.check(R.id.first_input_type_non);
                break;
            case LastDate.TYPE_7DAYS:
                mBtnType.check(R.id.first_input_type_7);
                break;
            case LastDate.TYPE_30DAYS:
                mBtnType.check(R.id.first_input_type_30);
                break;
            default:
                mBtnType.check(R.id.first_input_type_30);
                break;
            }
        }

        // オプション項目の入力ありなし項目
        if (LastDate.getUnit(this).equals("")) {
            // On the first run the amount box opens empty; later it is shown only when a positive
            // amount is stored, formatted with the stored unit.
            mBtnValue.check(R.id.first_edit_value_on);
            mEditBase.setText("");
            mValueUi.setVisibility(View.VISIBLE);

        } else if (LastDate.getValue(this) > 0) {
            mBtnValue.check(R.id.first_edit_value_on);
            mEditBase.setText(PutCamma.putPoint(LastDate.getUnit(this), LastDate.getValue(this), this));
            mValueUi.setVisibility(View.VISIBLE);
        } else {
            mBtnValue.check(R.id.first_edit_value_off);
            mValueUi.setVisibility(View.GONE);
        }

        // 開始日のタイプ分け
        if (LastDate.getUnit(this).equals("")) {
            // On the first run only the start button shows; later the edit button, the from area
            // and the stored start date appear.
            mBtnStart.setVisibility(View.VISIBLE);
            mBtnEdit.setVisibility(View.GONE);
            mFromUi.setVisibility(View.GONE);

        } else {
            mBtnStart.setVisibility(View.GONE);
            mBtnEdit.setVisibility(View.VISIBLE);
            mFromUi.setVisibility(View.VISIBLE);

            // 開始日のセット
            Calendar cal = DateString.getCalendar(LastDate.getDate(this));
            // The month comes from a string resource named month_ plus the 1-based month, since
            // Calendar.MONTH counts from 0; e.g. March gives 2, which becomes month_3.
            String date = String.format(this.getString(R.string.date_ymd_2), cal.get(Calendar.YEAR), ResourceId.getString(this, "month_"
                    + ((cal.get(Calendar.MONTH)) + 1)), cal.get(Calendar.DATE));
            mStartDate.setText(date);
        }

        // The from choice always starts at its hidden option, whatever was chosen before.
        mBtnFrom.check(R.id.first_edit_from_gone);
    }

    /**
     * セーブ
     * 
     */
    private void save() {
        // A start date is written only when none is stored, so editing settings keeps the original
        // date, while after a reset the empty date becomes today.
        if (LastDate.getDate(this).equals("")) {
            LastDate.setDate(this, DateString.getYMD(Calendar.getInstance()));
        }

        // 期間のセット
        int select = mBtnType.getCheckedRadioButtonId();
        // Any selection other than the 30-day and 7-day buttons, including none, stores TYPE_NON.
        if (select == R.id.first_input_type_30) {
            LastDate.setType(this, LastDate.TYPE_30DAYS);
        } else if (select == R.id.first_input_type_7) {
            LastDate.setType(this, LastDate.TYPE_7DAYS);
        } else {
            LastDate.setType(this, LastDate.TYPE_NON);
        }

        // 収支のセット
        if (mBtnValue.getCheckedRadioButtonId() == R.id.first_edit_value_on) {
            // The amount is stored only while its radio button is on; separators are stripped
            // before parsing, and with the option off 0 is stored.
            LastDate.setValue(this, UtilMethod.atoi(mEditBase.getText().toString().replace(",", "").replace(".", "")));

        } else {
            LastDate.setValue(this, 0);
        }

        // 通貨
        if (!ApplicationType.getType(this).getUnit()) {
            // Without units the default unit string is stored, so the stored unit is no longer
            // empty and later runs are not treated as first runs.
            LastDate.setUnit(this, this.getString(R.string.first_defout_unit));
        } else {
            LastDate.setUnit(this, mObjUnit.getText());            
        }

        // 終了
        finish();
    }

    // ----------------------------------------------------------------

    /**
     * 保存ボタン
     */
    public void onBtnSave(View v) {
        // チェック
        if (check()) {
            // Nothing is written when check fails; its toast explains why.
            save();
        }
    }

    /**
     * 開始ボタン
     */
    public void onBtnStart(View v) {
        // チェック
        if (check()) {
            // 初めてではない場合
            if (!LastDate.getUnit(this).equals("")) {
                // 確認ダイアログの表示
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(R.string.first_init_msg);

                alertDialogBuilder.setPositiveButton(R.string.util_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // すべてリセット
                        LastDate.setDate(FirstInputActivity.this, "");
                        LastDate.setType(FirstInputActivity.this, LastDate.TYPE_NON);
                        LastDate.setUnit(FirstInputActivity.this, "");
                        LastDate.setValue(FirstInputActivity.this, 0);
                        LastDate.setDialogFlg(FirstInputActivity.this, 0);

                        database.deleteSaveData(SQLiteCreate.DB_TBL_LOG);
                        save();
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.util_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                // Cancelling the dialog, like No, leaves all stored data as it was.
                alertDialogBuilder.setCancelable(true);

                // ダイアログ生成
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                save();
            }
            
            // GA
            Tracker tracker = EasyTracker.getInstance(this);
            // Sent whenever check passes, right after the dialog is shown and before any answer.
            tracker.send(MapBuilder
                    .createEvent("click", // Event category (required)
                            "save", // Event action (required)
                            "first", // Event label
                            null) // Event value
                    .build()
                    );            
        }
    }

    
    /**
     * 削除ボタン
     */
    public void onBtnDelete(View v) {
        // 確認ダイアログの表示
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.first_init_msg);

        alertDialogBuilder.setPositiveButton(R.string.util_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // すべてリセット
                LastDate.setDate(FirstInputActivity.this, "");
                LastDate.setType(FirstInputActivity.this, LastDate.TYPE_NON);
                LastDate.setUnit(FirstInputActivity.this, "");
                LastDate.setValue(FirstInputActivity.this, 0);
                LastDate.setDialogFlg(FirstInputActivity.this, 0);

                // データベースの消去
                database.deleteSaveData(SQLiteCreate.DB_TBL_LOG);
                FirstInputActivity.this.finish();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.util_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialogBuilder.setCancelable(true);

        // ダイアログ生成
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * 収支を入力または変更する
     */
    public void onBtnSet(View v) {
        // Only shows the amount area; save decides by the checked radio button, not by this
        // visibility.
        mValueUi.setVisibility(View.VISIBLE);
    }

    /**
     * 収支を入力しない
     */
    public void onBtnNon(View v) {
        // Hides the amount area without clearing it; the typed amount stays in the box.
        mValueUi.setVisibility(View.GONE);
    }

    /**
     * 取消ボタン
     */
    public void onBtnRestart(View v) {
        // Switches back from the edit button to the start button without changing stored data.
        mBtnStart.setVisibility(View.VISIBLE);
        mBtnEdit.setVisibility(View.GONE);
    }

    /**
     * 設定を変更する
     */
    public void onBtnSettings(View v) {
        mBtnStart.setVisibility(View.GONE);
        mBtnEdit.setVisibility(View.VISIBLE);

    }

    // ----------------------------------------------------------------
    /**
     * チェック
     * 
     * @return true: OK
     */
    private boolean check() {
        // Collects every failure: an enabled amount must parse above zero, and when units are used
        // the unit must not be empty; both messages are joined with a newline into one toast, so
        // an amount of "0" and no unit show two lines.
        boolean ret = true;
        String errorMsg = "";

        if (mBtnValue.getCheckedRadioButtonId() == R.id.first_edit_value_on
                && UtilMethod.atoi(mEditBase.getText().toString().replace(".", "").replace(",", "")) <= 0) {
            ret = false;
            errorMsg = this.getString(R.string.first_error_msg);
        }

        if (ApplicationType.getType(this).getUnit() 
                && mObjUnit.getText().toString().equals("")) {
            ret = false;

            if (!errorMsg.equals("")) {
                errorMsg += "\n";
            }
            errorMsg += this.getString(R.string.first_error_unit_msg);
        }

        // メッセージのトースト処理
        if (!ret) {
            Toast toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        return ret;
    }

}
