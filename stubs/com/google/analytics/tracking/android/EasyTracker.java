package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 EasyTracker (no analytics service here): hits go nowhere.
 */
public class EasyTracker implements Tracker {
	private static EasyTracker instance;

	public static EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	@Override
	public void send(Map<String, String> params) {
	}
}
