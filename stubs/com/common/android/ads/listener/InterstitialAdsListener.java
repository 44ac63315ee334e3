// Stand-in for the studio SDK's InterstitialAdsListener.
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface InterstitialAdsListener {
	void onInterstitialLoaded();

	void onInterstitialFailed(AdsErrorCode errorCode);

	void onInterstitiaExpanded();

	void onInterstitiaCollapsed();

	void onInterstitialClicked();
}
