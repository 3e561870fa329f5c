package com.google.analytics.tracking.android;

import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 tracker (no analytics service here).
 */
public interface Tracker {
	void send(Map<String, String> params);
}
