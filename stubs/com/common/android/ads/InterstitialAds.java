// Stand-in for the studio SDK's InterstitialAds: no ad network can be reached here, so no ad loads.
package com.common.android.ads;

import android.content.Context;

import com.common.android.ads.listener.InterstitialAdsListener;

public class InterstitialAds extends FullScreenAds<InterstitialAdsListener> {
	private static InterstitialAds instance;

	public static InterstitialAds getInstance(Context context) {
		if (instance == null)
			instance = new InterstitialAds();
		return instance;
	}

	@Override
	protected void loadFailed(InterstitialAdsListener listener) {
		listener.onInterstitialFailed(AdsErrorCode.NETWORK_ERROR);
	}
}
