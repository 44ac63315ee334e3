// Stand-in for the studio SDK's CrosspromoAds: no ad network can be reached here, so no ad loads.
package com.common.android.ads;

import android.content.Context;

import com.common.android.ads.listener.CrosspromoAdsListener;

public class CrosspromoAds {
	private static CrosspromoAds instance;
	private CrosspromoAdsListener listener;
	private boolean preloaded;

	public static CrosspromoAds getInstance(Context context) {
		if (instance == null)
			instance = new CrosspromoAds();
		return instance;
	}

	public void setAdsListener(CrosspromoAdsListener listener) {
		this.listener = listener;
	}

	/** Asks for an ad ahead of showing it. */
	public void preload() {
		preloaded = true;
	}

	public boolean isPreloaded() {
		return preloaded;
	}

	/** No ad can be had: tells the listener that the load failed and answers false. */
	public boolean show() {
		if (listener != null)
			listener.onCrosspromoFailed(AdsErrorCode.NETWORK_ERROR);
		return false;
	}
}
