// Stand-in for Google Play services' interstitial ad (an ad service, served by no registry). There
// is no ad server, so an interstitial never loads and is never shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "no ad server: " + adUnitId + " not loaded");
	}

	/**
	 * Always false here; the real ad reports true once a load succeeds.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
		Log.i("InterstitialAd", "nothing to show");
	}
}
