// Stand-in for the studio SDK's CrosspromoAds: no ad network can be reached here, so no ad loads.
package com.common.android.ads;

import android.content.Context;

import com.common.android.ads.listener.CrosspromoAdsListener;

public class CrosspromoAds extends FullScreenAds<CrosspromoAdsListener> {
	private static CrosspromoAds instance;

	public static CrosspromoAds getInstance(Context context) {
		if (instance == null)
			instance = new CrosspromoAds();
		return instance;
	}

	@Override
	protected void loadFailed(CrosspromoAdsListener listener) {
		listener.onCrosspromoFailed(AdsErrorCode.NETWORK_ERROR);
	}
}
