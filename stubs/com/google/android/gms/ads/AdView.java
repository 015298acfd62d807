// Stand-in for Google Play services' banner view (an ad service, served by no registry). There is
// no ad server: every request tells the listener that no ad was filled, and nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports no fill synchronously, unlike the real view, which calls back later.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "no ad server: no fill");
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public void pause() {}

	public void resume() {}

	public void destroy() {}
}
