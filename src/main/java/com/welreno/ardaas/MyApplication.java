/*
 * Caches one analytics tracker per TrackerName key, creating it on the first request for that key.
 */
package com.welreno.ardaas;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Keeps one analytics tracker for each tracker name.
 */
public class MyApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized, so two first calls for the same key cannot create two trackers; every key gets
	 * a tracker built from the package name.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getPackageName()));
		}
		return trackers.get(trackerId);
	}
}
