/*
 * Sends ad requests for a banner and an interstitial. As an AdListener, it switches the stored
 * banner between visible and gone as loads succeed or fail. Its callbacks act only on the adView
 * given to the three-argument constructor, so they work only while this object is that banner's
 * listener. adsEnabled tells callers whether a network is up before they load anything. An
 * interstitial must be loaded with loadInterstitial before showInterstitial can show it.
 */
package com.welreno.ardaas;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner and the interstitial. As the banner's listener it shows the banner when an ad
 * loads and hides it when none does, so the footer keeps the bottom of the screen.
 */
public class AdManager extends AdListener {

	static final String INTERSTITIAL_AD_UNIT_ID = "com.welreno.ardaas.interstitial";

	/**
	 * Set only by the three-argument constructor; the no-argument one leaves it null, so the load
	 * callbacks need the former.
	 */
	AdView adView;

	public AdManager() {}

	public AdManager(Activity activity, LinearLayout footerLayout, AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		adView.setVisibility(View.GONE);
	}

	public void setupBanner(AdView banner) {
		// Each call sends a fresh request with no extras; the outcome arrives at onAdLoaded or
		// onAdFailedToLoad.
		banner.loadAd(new AdRequest.Builder().build());
	}

	public void loadInterstitial(InterstitialAd interstitialAd) {
		interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows only an ad that has already loaded; if loading is still running or failed, the call
	 * does nothing and nothing is queued.
	 */
	public static void showInterstitial(InterstitialAd interstitialAd) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	// Ads can show only with a network connection.
	public boolean adsEnabled(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as not connected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
