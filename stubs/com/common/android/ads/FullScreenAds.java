// Part of the studio SDK's ads stand-in: what interstitial and cross-promotion ads share; no ad can load here.
package com.common.android.ads;

abstract class FullScreenAds<L> {
	private L listener;
	private boolean preloaded;

	public void setAdsListener(L listener) {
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
			loadFailed(listener);
		return false;
	}

	protected abstract void loadFailed(L listener);
}
