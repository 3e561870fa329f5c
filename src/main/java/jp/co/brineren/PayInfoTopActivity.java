/*
 * Shows a notice screen built from four string extras of the launching Intent: an image URL, a
 * link for the image, a message text and a link for the text. onCreate inflates the layout, init
 * looks up the image and text views, and setData runs after init because it writes to those views.
 * A non-empty image URL starts FetchImageTask, which downloads and decodes the bitmap off the main
 * thread and shows it from onPostExecute. onBtnImg and onBtnMsg open their stored link in an
 * ACTION_VIEW intent when it is non-empty.
 */
package jp.co.brineren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * お知らせトップ用画面。
 */
public class PayInfoTopActivity  extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.re_it_list_top);
		//音量コントロールの設定 メディアボリュームを基本操作とする
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		init();
		setData();
	}

	/**
	 * 各種部品の取得
	 * 初期化処理をまとめたメソッド。
	 */
	private void init(){
		// お知らせの画像表示部分
		mImgView = (ImageView) findViewById(R.id.main_image);
		// お知らせのテキスト表示部分
		mTxtView = (TextView) findViewById(R.id.main_message);
	}

	/**
	 * データの取得
	 * Intentによって渡されたデータをまとめたメソッド。
	 */
	private void setData(){
		//Intentを取得
		Intent intent = getIntent();
		//呼ばれた情報の取得
		mImageUrl = intent.getStringExtra("re_put_key_s_0");
		mImageSend = intent.getStringExtra("re_put_key_s_1");
		mText = intent.getStringExtra("re_put_key_s_2");
		mTextSend = intent.getStringExtra("re_put_key_s_3");
		// An empty image URL starts no download, so the image view keeps whatever visibility the
		// layout gives it.
		if(!mImageUrl.equals("")){
			FetchImageTask task = new FetchImageTask() {
				@Override
				protected void onPostExecute(Bitmap result) {
					// A null bitmap, from a failed download or an undecodable stream, leaves the
					// image view unchanged.
					if (result != null) {
						//イメージを表示
						mImgView.setImageBitmap(result);
						mImgView.setVisibility(View.VISIBLE);
					}
				}
			};
			//非同期で画像を取得
			task.execute(mImageUrl);
		}
		// The text view is made visible only when there is text; an empty string leaves the
		// layout's visibility as it is.
		if(!mText.equals("")){
			mTxtView.setVisibility(View.VISIBLE);
			mTxtView.setText(mText);
		}
	}

	/**
	 * 画面を閉じる。
	 * 終了処理
	 * @param view
	 */
	public void close(View view){
		//終了処理
		finish();
	}

	/**
	 * 画像広告クリック。
	 * 画像に対するクリック時の処理
	 * @param v
	 */
    public void onBtnImg(View v) {
		// An empty link makes the image tap do nothing.
		if(!mImageSend.equals("")){
			Uri uri = Uri.parse(mImageSend);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
        	startActivity(it);
		}
    }

    /**
     * テキスト広告クリック。
     * テキスト枠クリック時の処理
     * @param v
     */
    public void onBtnMsg(View v) {
    	// A missing or empty link makes the text tap do nothing.
    	if(mTextSend != null && !mTextSend.equals("")){
	    	Uri uri = Uri.parse(mTextSend);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
    	}
    }

	private ImageView mImgView; // イメージ
	private TextView mTxtView; // テキスト
	private String mImageUrl; // 画像URL
	private String mImageSend; // 画像クリック時のURL
	private String mText; // テキスト
	private String mTextSend; // テキストクリック時のURL

	/**
	 * 画像の取得
	 *
	 */
	private class FetchImageTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				URL imageUrl = new URL(params[0]);
				// The content of the URL is cast to an InputStream and handed straight to
				// BitmapFactory for decoding.
				InputStream iStream = (InputStream) imageUrl.getContent();
				bitmap = BitmapFactory.decodeStream(iStream);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On a malformed URL or an I/O failure the stack trace is printed and null is
			// returned, which onPostExecute treats as no image.
			return bitmap;
		}
	}

}
