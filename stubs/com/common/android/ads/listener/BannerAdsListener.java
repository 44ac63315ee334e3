// Stand-in for the studio SDK's BannerAdsListener.
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface BannerAdsListener {
	void onBannerLoaded();

	void onBannerFailed(AdsErrorCode errorCode);

	void onBannerClicked();

	void onBannerCollapsed();

	void onBannerExpanded();
}
