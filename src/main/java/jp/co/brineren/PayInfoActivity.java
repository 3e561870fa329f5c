/*
 * Shows a list of rows fetched as one text block. onCreate sets the layout, init wires the list
 * and its click handler, and load starts FetchTextTask on info_url. When the text arrives,
 * loadArrayList splits it on split_key_2 into records, turns each into a DataItem and then a
 * CustomListRowImpl, and installs the adapter. Tapping a row opens its address with a view intent.
 * endApp finishes with result 99 for the caller, while close just finishes.
 */
package jp.co.brineren;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PayInfoActivity extends Activity {

	private ArrayList<CustomListRow> mListItems;
	private ListView mMainList;
	private ProgressBar mLoadIcon;
	
	private String[] mBufList;

	private DataItem item;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.re_it_list_main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// 初期設定
		init();
		
		// 読み込み
		load();

	}

	private void init(){

		mListItems = new ArrayList<CustomListRow>();
		mMainList = (ListView) findViewById(R.id.main_list);
		mLoadIcon = (ProgressBar) findViewById(R.id.main_list_progress);

		mMainList.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent, View view, int position, long id) {
						// The list holds only CustomListRowImpl objects, so this cast holds.
						CustomListRowImpl item = (CustomListRowImpl) mMainList.getItemAtPosition(position);
						// A record with no address, such as the empty trailing one, opens nothing.
						if (item.getAppUrl().equals("")) {
							return;
						}
						Uri uri = Uri.parse(item.getAppUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
	}

	private void load(){

		new FetchTextTask(){
			@Override
			protected void onPostExecute(String result) {
				// A null result means the download failed, so the list stays empty and the
				// progress indicator stays visible.
				if (result != null) {
					loadArrayList(result);
					mLoadIcon.setVisibility(View.GONE);
				}
			}
		}.execute(this.getString(R.string.info_url));
	}

	private void loadArrayList(String bufArray){
		// The -1 limit keeps empty records too, and each one becomes a row of defaults.
		mBufList = bufArray.split(this.getString(R.string.split_key_2), -1);

		for (int i = 0; i < mBufList.length; i++) {
			item = new DataItem(this, mBufList[i]);

			mListItems.add(
					CustomListRowImpl.create()
					.addPtn(item.dPtn)
					.addMainFontSize(item.dMainFontSize)
					.addMainText(item.dMainText)
					.addSubFontSize(item.dSubFontSize)
					.addSubText(item.dSubText)
					.addAppUrl(item.dAppUrl)
					.addIconUrl(item.dIconUrl)
					.addBackColor(item.dBackColor));
		}
		// The adapter is set once, after every record is in the list.
		mMainList.setAdapter(new CustomListRowAdapter(this, R.layout.list_item_icon, mListItems));
	}

	/* クローズをおして この画面を閉じる */
	public void endApp(View v) {
		// 返り値99 アプリを終えるという合図
		setResult(99);
		finish();
	}
	/* 戻るが押されたときの処理 */
	public void close(View v) {
		// ただ消すだけ
		finish();
	}
	
	
	/**
	 * Reads the page line by line and joins the lines with no separator, so records cannot depend
	 * on line breaks. It returns null if the address is malformed or reading fails.
	 */
	private class FetchTextTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... urls) {
			String text = null;
			try {
				URL url = new URL(urls[0]);
				BufferedReader br = new BufferedReader(
						new InputStreamReader((InputStream) url.getContent()));
				StringBuilder sb = new StringBuilder();
				String s;
				while ((s = br.readLine()) != null) {
					sb.append(s);
				}
				text = sb.toString();
				br.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return text;
		}
	}
}
