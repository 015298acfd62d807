// Stand-in for Google Play services' analytics tracker (served by no registry), under the member
// names the app calls: a(String) sets the screen name, a(Map) sends a hit. Nothing is sent: it logs.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " " + screenName + " " + hit);
	}
}
