/*
 * Shows a banner ad in a container of the given activity. init creates the AdView and places it,
 * startAdMob builds a default request and loads an ad, and stopAdMob destroys the view and clears
 * the field.
 */
package util.preferences;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import re.aplication.lastmoneylib.R;

public class AdMobDisp{

	private static final String APPC_TYPE = "C";
	private LinearLayout bannerAdmob;
	private LinearLayout bannerAppc;
	private Context ct;
	private AdView adView;

	public AdMobDisp(Activity activity){
		init(activity);
	}

	// 初期化
	public void init(Activity activity){
		bannerAdmob = (LinearLayout)activity.findViewById(R.id.banner_admob);
		bannerAppc = (LinearLayout)activity.findViewById(R.id.banner_appc);
		ct = activity;

		String admobKey = activity.getString(R.string.admob_id);
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(admobKey);
		bannerAdmob.addView(adView);
		// The second banner container is hidden, so only the AdMob container is shown.
		bannerAppc.setVisibility(View.GONE);
	}

	// バナー配信リクエスト
	public void startAdMob(){
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// バナー配信停止
	public void stopAdMob(){
		// After this runs, adView is null, so init must run again before startAdMob.
		if(adView != null) {
			adView.destroy();
			adView = null;
		}
	}
}
