// Stand-in for the studio SDK's BannerAds: keeps the banner's state; no ad network can be reached here.
package com.common.android.ads;

import android.content.Context;

import com.common.android.ads.listener.BannerAdsListener;

public class BannerAds {
	private static BannerAds instance;
	private BannerAdsListener listener;
	private boolean shown, visible = true, autoShow = true;

	public static BannerAds getInstance(Context context) {
		if (instance == null)
			instance = new BannerAds();
		return instance;
	}

	public void setAdsListener(BannerAdsListener listener) {
		this.listener = listener;
	}

	public void preload() {
	}

	/** Puts the banner on screen; its ad can't load here, so the listener hears that. */
	public void show() {
		shown = true;
		if (listener != null)
			listener.onBannerFailed(AdsErrorCode.NETWORK_ERROR);
	}

	public void remove() {
		shown = false;
	}

	public void setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isShown() {
		return shown;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isAutoShow() {
		return autoShow;
	}
}
