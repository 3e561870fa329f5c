/*
 * Decides at launch whether to invite the user to review the app in Google Play, and if so shows a
 * dialog that cannot be cancelled. init reads the title, button labels, a force flag, a rule type
 * and the day and launch thresholds from intent extras. onCreate then creates PrefExec, which
 * getDispFlag, saveSuccess and saveFailed all need. Showing the dialog stores today's day number
 * and resets the launch count, while not showing it raises the count by one. Touching the stars
 * opens the store page, the first button turns the invitation off for good and the second just
 * closes; each choice sends an analytics event.
 */
package jp.co.quasarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Calendar;

import jp.co.brineren.R;

public class GooglePlayInfoActivity extends Activity
	implements View.OnTouchListener{
	// レビュー促進クラス
	// GooglePLayストアのレビューへ促す
	//
	// ダイアログ表示時の 定数
	private static final int	MAIN_DIALOG			= 10;	// ダイアログ ID
	
	// 使用定数
	private static final int	EXTRA_TITLE			= 0;	// タイトルキー ID
	private static final int	EXTRA_BTN_1			= 1;	// ボタン1 ID
	private static final int	EXTRA_BTN_2			= 2;	// ボタン2 ID
	/**
	 * This is 86,400,000 milliseconds, which fits in an int.
	 */
	private static final int	ONE_DAY				= 1000*60*60*24;	// 一日分 msec

	// 促進タイプ
	// 0: 日にち制限
	// 1: タイミング制限
	// 2: OR
	// 3: AND
	public static final int		TYPE_DATE			= 0;
	public static final int		TYPE_TIME			= 1;
	public static final int		TYPE_OR				= 2;
	public static final int		TYPE_AND			= 3;

	/**
	 * Marks a threshold the caller did not supply; a rule that needs such a threshold never
	 * passes.
	 */
	private static final int	NO_DATA				= -1;
	
	
	// 表示内容
	private String	mTitle;				// タイトル
	private String	mBtnMsg1;			// ボタン表示1
	private String	mBtnMsg2;			// ボタン表示2

	private boolean	mCoercive;					// 強制フラグ true:強制 false:条件
	private int		mType;						// 条件表示の種類
	private int		mDate;						// ＜条件＞ 何日後ならば か
	private int		mTime;						// ＜条件＞ 何回目起動ならば か
	private int		mToday;						// 本日の日付
	private int		mNowTime;					// 現在の起動回数

	private View	mStarView;
	private RatingBar bar;
	
	private PrefExec pe;
	private EasyTracker v3EasyTracker;

	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		init();
		// 環境設定ファイル管理クラス
		pe = new PrefExec(this);

		// A forced show skips getDispFlag entirely, so the stored date and count are not read
		// before saveSuccess overwrites them.
		if(mCoercive || getDispFlag()){
			// 表示日付を保存し 起動回数をリセット
			saveSuccess();
			showDialog(MAIN_DIALOG);
		} else {
			// 何も表示しない場合 再度起動を数える
			saveFailed();
			finish();
		}

	}

	// 初期設定
	private void init(){

		v3EasyTracker = EasyTracker.getInstance(this);

		// パラメータの読み込み
		// 無かったらデフォルトをセットする
		Intent intent = getIntent();

		// Extra keys come from format templates with the index 0, 1 or 2. The same indices are
		// reused with the boolean and int templates for the flag, type, day and launch thresholds.
		mTitle = intent.getStringExtra(String.format(this.getString(R.string.put_key_s),EXTRA_TITLE));
		if( mTitle == null){		// ない場合
			mTitle = getString(R.string.googleplay_info_title);		// デフォルトをセット
		}
		
		mBtnMsg1 = intent.getStringExtra(String.format(this.getString(R.string.put_key_s),EXTRA_BTN_1));
		if( mBtnMsg1 == null){		// ない場合
			mBtnMsg1 = getString(R.string.googleplay_info_forever);		// デフォルトをセット
		}

		mBtnMsg2 = intent.getStringExtra(String.format(this.getString(R.string.put_key_s),EXTRA_BTN_2));
		if( mBtnMsg2 == null){		// ない場合
			mBtnMsg2 = getString(R.string.googleplay_info_no);		// デフォルトをセット
		}

		mCoercive = intent.getBooleanExtra(String.format(getString(R.string.put_key_b),EXTRA_TITLE), false);
		mType = intent.getIntExtra(String.format(this.getString(R.string.put_key_i),EXTRA_TITLE), NO_DATA);
		mDate = intent.getIntExtra(String.format(this.getString(R.string.put_key_i),EXTRA_BTN_1), NO_DATA);
		mTime = intent.getIntExtra(String.format(this.getString(R.string.put_key_i),EXTRA_BTN_2), NO_DATA);

	}

	// ダイアログ 表示するしないを決める
	private boolean getDispFlag(){
		boolean bRet = false;

		// 次を表示しないに チェックが入っているかのチェック
		boolean flg = pe.getPref(getString(R.string.googleplay_info_pref_key), true);
		// Once the first button has stored false, nothing below runs and the dialog only shows
		// when forced.
		if(flg){

			// 今日の日付を取得( 一日を1とした00:00時点からの経過日数を取得)
			mToday = (int)(Calendar.getInstance().getTimeInMillis() / ONE_DAY);
			
			// 前回保存した日付を取得
			int oldday = pe.getPref(getString(R.string.googleplay_info_pref_date), mToday);
			// 今日 - 保存した日付 の差分を取得する(単位も日にち)
			int nowday = mToday - oldday;
			// Day numbers are whole days since 1970 in UTC, so 1.5 days of milliseconds gives 1.
			// With no stored date the default is today, so a first check finds a difference of 0
			// and stores today as the start of the count.
			if(nowday==0){
				// 次回の調整のためこちらで日付をセット
				pe.setPref(getString(R.string.googleplay_info_pref_date), mToday);
			}
			
			// 現在の起動回数を取得
			mNowTime = pe.getPref(getString(R.string.googleplay_info_pref_time), 0);

			// For example, stored day 100, today 107 and mDate 7 give 7 <= 7, so TYPE_DATE shows.
			// Any type outside the four constants, NO_DATA included, leaves the result false.
			switch(mType){
			case TYPE_DATE:
				// 引数の日数以降ならば 表示
				if(mDate != NO_DATA){
					if(mDate <= nowday){
						bRet = true;
					}
				}
				break;
				
			case TYPE_TIME:
				// 引数の回数起動以降ならば 表示
				if(mTime != NO_DATA){
					if(mTime <= mNowTime){
						bRet = true;
					}
				}
				break;
				
			// Both OR and AND need both thresholds supplied.
			case TYPE_OR:
				// 日数と起動回数のいずれかを満たせば 表示
				if(mDate != NO_DATA && mTime != NO_DATA){
					if(mTime <= mNowTime || mDate <= nowday ){
						bRet = true;
					}
				}
				break;
				
			case TYPE_AND:
				// 日数と起動回数の両方を満たせば 表示
				if(mDate != NO_DATA && mTime != NO_DATA){
					if(mTime <= mNowTime && mDate <= nowday ){
						bRet = true;
					}
				}
				break;
			}

			
		}

		return bRet;
	}
	
	private void saveSuccess(){
		// ダイアログを表示するときの処理
		// 本日の日付と次回表示カウンタを保存する(強制表示ではgetDispFlagを通らないのでここで取得)
		mToday = (int)(Calendar.getInstance().getTimeInMillis() / ONE_DAY);
		pe.setPref(getString(R.string.googleplay_info_pref_date), mToday);
		pe.setPref(getString(R.string.googleplay_info_pref_time), 0);
	}
	private void saveFailed(){
		// 表示にいたらなかったときの処理
		// 現在の起動回数を上げて保存する
		mNowTime++;
		// When getDispFlag returned early, mNowTime is still 0 here, so the stored count becomes
		// 1.
		pe.setPref(getString(R.string.googleplay_info_pref_time), mNowTime);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		// Cancellation is turned off on both the builder and the dialog, so only a button or the
		// stars close it.
		dialogBuilder.setCancelable(false);

		switch (id) {
		// ダイアログの作成をする

		case MAIN_DIALOG:

			LayoutInflater inf = LayoutInflater.from(this);
			mStarView = inf.inflate(R.layout.googlereview_dialog,
					(ViewGroup)findViewById(R.id.dialog_color_main));
			
			// タイトルをセットする
			dialogBuilder.setMessage(mTitle);

			// 操作を入れる
			dialogBuilder.setView(mStarView);

			// 星の表示 タッチでストアへ遷移
			bar = (RatingBar)mStarView.findViewById(R.id.dialog_star_click);
			// The activity itself receives the star touches through onTouch.
			bar.setOnTouchListener(this);
			

			// ボタン設定
			dialogBuilder.setPositiveButton(mBtnMsg1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					pe.setPref(getString(R.string.googleplay_info_pref_key), false);
					v3EasyTracker.send(MapBuilder.createEvent("review", "review", "forever", null).build());
					finish();
				}
			});
			
			dialogBuilder.setNegativeButton(mBtnMsg2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					v3EasyTracker.send(MapBuilder.createEvent("review", "review", "cancel", null).build());
					finish();
				}
			});

			break;

		}

		Dialog dialog = dialogBuilder.create();
		dialog.setCancelable(false);
		return dialog;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger lift opens the store, so one touch launches it once.
		if( event.getAction() == MotionEvent.ACTION_UP){
			Uri uri = Uri.parse(getString(R.string.googleplay_info_url));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			v3EasyTracker.send(MapBuilder.createEvent("review", "review", "googleplay", null).build());
			finish();
		}
		// Returning false lets the rating bar still handle the touch itself.
		return false;
	}

}
