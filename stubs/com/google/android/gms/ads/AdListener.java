// Stand-in for Google Play services' ad listener (an ad service, served by no registry):
// the callbacks that AdManager overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}
}
