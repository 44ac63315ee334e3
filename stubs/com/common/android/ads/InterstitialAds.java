// Stand-in for the studio SDK's InterstitialAds: no ad network can be reached here, so no ad loads.
package com.common.android.ads;

import android.content.Context;

import com.common.android.ads.listener.InterstitialAdsListener;

public class InterstitialAds {
	private static InterstitialAds instance;
	private InterstitialAdsListener listener;
	private boolean preloaded;

	public static InterstitialAds getInstance(Context context) {
		if (instance == null)
			instance = new InterstitialAds();
		return instance;
	}

	public void setAdsListener(InterstitialAdsListener listener) {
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
			listener.onInterstitialFailed(AdsErrorCode.NETWORK_ERROR);
		return false;
	}
}
