/*
 * Lazily created singleton that wraps the interstitial, cross-promo and banner SDK objects,
 * registers itself as listener on each and forwards every event to a single AdsDelegate tagged
 * with the matching AdsType. It also counts open full-screen ads, so callers such as the loading
 * overlay can tell whether one is on screen. It remembers whether a banner was requested, so the
 * banner can be shown again after being hidden. The Director's context must be available before
 * getInstance is first called, since both the constructor and the context field read it.
 */
package com.evlelor.ads;

import static com.evlelor.ads.AdsManager.AdsType.kTypeBannerAds;
import static com.evlelor.ads.AdsManager.AdsType.kTypeCrossPromoAds;
import static com.evlelor.ads.AdsManager.AdsType.kTypeInterstitialAds;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.BannerAds;
import com.common.android.ads.CrosspromoAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.listener.BannerAdsListener;
import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.listener.InterstitialAdsListener;
import com.wiyun.engine.nodes.Director;

public class AdsManager implements CrosspromoAdsListener,
		InterstitialAdsListener, BannerAdsListener {

	protected String id;
	protected String crossId;

	private static AdsManager instance = null;

	protected boolean isHowAd = false;
	/**
	 * True after showad for the banner and false after removeAds; resumeBanner only restores
	 * visibility while it is set.
	 */
	private boolean shouldBannerShow = false;

	public enum AdsType {
		kTypeCrossPromoAds, kTypeInterstitialAds, kTypeBannerAds,
	};

	private AdsManager() {
		mInterstitialAds = InterstitialAds.getInstance(Director.getInstance()
				.getContext());
		mInterstitialAds.setAdsListener(this);

		mCrosspromoAds = CrosspromoAds.getInstance(Director.getInstance()
				.getContext());
		mCrosspromoAds.setAdsListener(this);

		mBannerAds = BannerAds.getInstance(Director.getInstance().getContext());
		mBannerAds.setAdsListener(this);
	}

	public void preloadAllAds() {
		CrosspromoAds.getInstance(context).preload();
		InterstitialAds.getInstance(context).preload();
		BannerAds.getInstance(context).preload();
	}

	/**
	 * Events from all three ad kinds go through this one interface; the AdsType argument tells the
	 * listener which kind fired.
	 */
	public interface AdsDelegate {
		public void onAdsLoaded(AdsType adsType);

		public void onAdsLoadFailed(AdsType adsType);

		public void onAdsClicked(AdsType adsType);

		public void onAdsExpanded(AdsType adsType);

		public void onAdsCollapsed(AdsType adsType);

		public void onAdsRewarded(AdsType adsType);
	};

	public AdsDelegate getAdsDelegate() {
		return adsDelegate;
	}

	/**
	 * Only one delegate is held; setting a new one replaces the old, and null stops all
	 * forwarding.
	 */
	public void setAdsDelegate(AdsDelegate adsDelegate) {
		this.adsDelegate = adsDelegate;
	}

	/**
	 * The first call constructs the instance, which fetches the three SDK singletons and sets this
	 * object as their listener.
	 */
	public static AdsManager getInstance() {
		if (instance == null) {
			instance = new AdsManager();
		}
		return instance;
	}

	public static boolean isTablet(Context context) {
		// Masking screenLayout with SCREENLAYOUT_SIZE_MASK gives the size class; large and xlarge
		// are at or above SCREENLAYOUT_SIZE_LARGE and count as tablets, while normal and small do
		// not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The field initializer runs before the constructor body, so preloadAllAds can use it once the
	 * instance exists.
	 */
	protected Context context = Director.getInstance().getContext();

	/**
	 * Returns the SDK's show result for interstitial and cross-promo; the banner branch always
	 * returns true, turns off auto show and records that the banner should be visible.
	 */
	public boolean showad(AdsType adsType) {
		boolean flag = true;
		if (adsType == kTypeInterstitialAds) {
			flag = mInterstitialAds.show();
		} else if (adsType == kTypeCrossPromoAds) {
			flag = mCrosspromoAds.show();
		} else if (adsType == kTypeBannerAds) {
			mBannerAds.show();
			mBannerAds.setAutoShow(false);
			shouldBannerShow = true;
		} else
			flag = false;
		return flag;
	}

	/**
	 * Only banners can be removed; other types are ignored.
	 */
	public void removeAds(AdsType adsType) {
		if (adsType == kTypeBannerAds) {
			mBannerAds.setAutoShow(false);
			mBannerAds.remove();
			shouldBannerShow = false;
		}
	}

	public void destroy() {
	}

	public void setAdsVisible(AdsType adsType, boolean isVisible) {

		if (adsType == kTypeBannerAds) {
			mBannerAds.setVisible(isVisible);
		}
	}

	/**
	 * Incremented on each interstitial or cross-promo expand and decremented on each collapse;
	 * banner expand and collapse leave it unchanged. Example: two expands and one collapse leave
	 * 1, so isFullScreenShowing is true.
	 */
	protected int m_iFullScreenAdsShowingTag = 0;
	protected boolean isResumed = false;

	public boolean isFullScreenShowing() {
		return m_iFullScreenAdsShowingTag > 0;
	}

	protected InterstitialAds mInterstitialAds = null;
	protected CrosspromoAds mCrosspromoAds = null;
	protected BannerAds mBannerAds = null;
	protected AdsDelegate adsDelegate = null;

	@Override
	public void onInterstitialLoaded() {
		if (adsDelegate != null) {
			adsDelegate.onAdsLoaded(kTypeInterstitialAds);
		}
	}

	@Override
	public void onInterstitialFailed(AdsErrorCode errorCode) {
		if (adsDelegate != null) {
			adsDelegate.onAdsLoadFailed(kTypeInterstitialAds);
		}
	}

	@Override
	public void onInterstitiaExpanded() {
		m_iFullScreenAdsShowingTag++;
		if (adsDelegate != null) {
			adsDelegate.onAdsExpanded(kTypeInterstitialAds);
		}
	}

	@Override
	public void onInterstitiaCollapsed() {
		m_iFullScreenAdsShowingTag--;
		if (adsDelegate != null) {
			adsDelegate.onAdsCollapsed(kTypeInterstitialAds);
		}
	}

	@Override
	public void onInterstitialClicked() {
		if (adsDelegate != null) {
			adsDelegate.onAdsClicked(kTypeInterstitialAds);
		}
	}

	@Override
	public void onCrosspromoLoaded() {
		if (adsDelegate != null) {
			adsDelegate.onAdsLoaded(kTypeCrossPromoAds);
		}
	}

	@Override
	public void onCrosspromoFailed(AdsErrorCode errorCode) {
		if (adsDelegate != null) {
			adsDelegate.onAdsLoadFailed(kTypeCrossPromoAds);
		}
	}

	@Override
	public void onCrosspromoExpanded() {
		m_iFullScreenAdsShowingTag++;
		if (adsDelegate != null) {
			adsDelegate.onAdsExpanded(kTypeCrossPromoAds);
		}
	}

	@Override
	public void onCrosspromoCollapsed() {
		m_iFullScreenAdsShowingTag--;
		if (adsDelegate != null) {
			adsDelegate.onAdsCollapsed(kTypeCrossPromoAds);
		}
	}

	@Override
	public void onCrosspromoClicked() {
		if (adsDelegate != null) {
			adsDelegate.onAdsClicked(kTypeCrossPromoAds);
		}
	}

	@Override
	public void onBannerLoaded() {
		if (adsDelegate != null) {
			adsDelegate.onAdsLoaded(kTypeBannerAds);
		}
	}

	public static boolean isTablet(Activity act) {
		return (act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	public void onBannerFailed(AdsErrorCode errorCode) {
		if (adsDelegate != null) {
			adsDelegate.onAdsLoadFailed(kTypeBannerAds);
		}
	}

	@Override
	public void onBannerClicked() {
		if (adsDelegate != null) {
			adsDelegate.onAdsClicked(kTypeBannerAds);
		}
	}

	@Override
	public void onBannerCollapsed() {
		if (adsDelegate != null) {
			adsDelegate.onAdsCollapsed(kTypeBannerAds);
		}
	}

	@Override
	public void onBannerExpanded() {
		if (adsDelegate != null) {
			adsDelegate.onAdsExpanded(kTypeBannerAds);
		}
	}

	/**
	 * Hiding does not clear shouldBannerShow, so resumeBanner can bring the banner back; after
	 * removeAds it stays hidden.
	 */
	public void pauseBanner() {
		setAdsVisible(kTypeBannerAds, false);
	}

	public void resumeBanner() {
		if (shouldBannerShow) {
			setAdsVisible(kTypeBannerAds, true);
		}
	}
}
