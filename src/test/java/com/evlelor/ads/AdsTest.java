/*
 * Checks the game's ad code against ad SDK classes that never load an ad. It covers when the
 * loading layer leaves and what it calls back, and how AdsManager forwards SDK events and tracks
 * full-screen ads and the banner. It also covers AdsTools' lookups and ParticleFlower's settings.
 */
package com.evlelor.ads;

import static com.evlelor.ads.AdsManager.AdsType.*;
import static org.junit.Assert.*;

import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.BannerAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.tools.AdsTools;
import com.cyterix.android_dress_fairytale2.GameTestBase;
import com.cyterix.android_dress_fairytale2.ParticleFlower;
import com.wiyun.engine.particle.ParticleSystem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The ads layer: loading layer, manager, tools, flower particles. */
public class AdsTest extends GameTestBase {
	/**
	 * Tally of callbacks: each loading-done call adds 1 and each exit call adds 10, so 11 means
	 * exactly one of each.
	 */
	private int done;

	private AdLoadingLayerBase showLayer() {
		AdLoadingLayerBase.showAds(KLoadingLayer.class, false);
		AdLoadingLayerBase.loadingDoneCallback = () -> done++;
		return AdLoadingLayerBase.s_currentInstance;
	}

	@Test
	public void loadingLayer_failedLoadLeavesOnTheNextFrameAndCallsBackOnce() {
		launchToChoice();
		AdLoadingLayerBase layer = showLayer();
		layer.setOnExitCallback(() -> done += 10);
		assertTrue(layer.isRunning());
		// No ad can load, so the layer is still running right after it shows and is gone after 100
		// ms of frames; the second wait checks that no callback runs again.
		idle(100);
		assertFalse(layer.isRunning());
		assertNull(AdLoadingLayerBase.s_currentInstance);
		idle(100);
		assertEquals(11, done);
	}

	@Test
	public void loadingLayer_shownAdHoldsItSwallowingInputUntilItCollapses() {
		launchToChoice();
		AdLoadingLayerBase layer = showLayer();
		// With an interstitial marked expanded, the layer outlasts its five-second limit (6000 ms
		// here) and swallows input: neither the back key nor a tap on restore brings a dialog. The
		// collapse then removes it at once.
		AdsManager.getInstance().onInterstitiaExpanded();
		idle(6000);
		assertTrue(layer.isRunning());
		backKey();
		tap(running(), "ui/ui/restore.png");
		assertNull(dialog());

		AdsManager.getInstance().onInterstitiaCollapsed();
		assertFalse(layer.isRunning());
		assertEquals(1, done);
	}

	@Test
	public void loadingLayer_leavesAfterFiveSecondsWhenTheAdNeverAnswers() {
		launchToChoice();
		InterstitialAds ads = InterstitialAds.getInstance(activity);
		// Clearing the interstitial's listener while the layer shows keeps its failed load from
		// reaching AdsManager, so the layer gets no answer; the listener is put back right after.
		ads.setAdsListener(null);
		AdLoadingLayerBase layer = showLayer();
		ads.setAdsListener(AdsManager.getInstance());
		idle(1000);
		assertTrue(layer.isRunning());
		// The layer measures wall-clock time.
		layer._timeEnter -= 5000;
		// Moving _timeEnter back by 5000 ms makes the next frame count the five seconds as passed,
		// so the layer leaves and calls back once.
		idle(100);
		assertFalse(layer.isRunning());
		assertEquals(1, done);
	}

	@Test
	public void adsManager_forwardsToItsDelegateCountsFullScreenAndHandlesTheBanner() {
		launch();
		AdsManager m = AdsManager.getInstance();
		List<String> heard = new ArrayList<>();
		AdsManager.AdsDelegate delegate = new AdsManager.AdsDelegate() {
			public void onAdsLoaded(AdsManager.AdsType t) { heard.add("loaded " + t); }
			public void onAdsLoadFailed(AdsManager.AdsType t) { heard.add("failed " + t); }
			public void onAdsClicked(AdsManager.AdsType t) { heard.add("clicked " + t); }
			public void onAdsExpanded(AdsManager.AdsType t) { heard.add("expanded " + t); }
			public void onAdsCollapsed(AdsManager.AdsType t) { heard.add("collapsed " + t); }
			public void onAdsRewarded(AdsManager.AdsType t) { heard.add("rewarded " + t); }
		};
		m.setAdsDelegate(delegate);
		m.onCrosspromoLoaded();
		m.onInterstitialClicked();
		m.onBannerFailed(AdsErrorCode.NO_FILL);
		assertEquals("[loaded kTypeCrossPromoAds, clicked kTypeInterstitialAds, failed kTypeBannerAds]", heard.toString());

		// Two expands and one collapse still leave a full-screen ad showing, and while one shows,
		// showAds makes no loading layer; only the second collapse ends it.
		m.onInterstitiaExpanded();
		m.onCrosspromoExpanded();
		m.onInterstitiaCollapsed();
		assertTrue(m.isFullScreenShowing());
		AdLoadingLayerBase.showAds(KLoadingLayer.class, true);
		assertNull(AdLoadingLayerBase.s_currentInstance);
		m.onCrosspromoCollapsed();
		assertFalse(m.isFullScreenShowing());
		m.setAdsDelegate(null);
		m.onBannerLoaded();
		// The three events above plus four expands and collapses make seven; the banner load after
		// the delegate is cleared adds none.
		assertEquals(7, heard.size());

		BannerAds banner = BannerAds.getInstance(activity);
		// showad puts the banner up with auto-show off; pause and resume toggle its visibility,
		// but after removeAds, resume no longer shows it.
		assertTrue(m.showad(kTypeBannerAds));
		assertTrue(banner.isShown());
		assertFalse(banner.isAutoShow());
		m.pauseBanner();
		assertFalse(banner.isVisible());
		m.resumeBanner();
		assertTrue(banner.isVisible());
		m.removeAds(kTypeBannerAds);
		assertFalse(banner.isShown());
		m.pauseBanner();
		m.resumeBanner();
		assertFalse(banner.isVisible());
		assertFalse(m.showad(kTypeInterstitialAds));
	}

	@Test
	public void adsTools_metaDataAndVersions() {
		launch();
		assertFalse(AdsTools.isTablet(activity));
		assertEquals("http://localhost:8080", AdsTools.getMetaData(activity, "studioService"));
		assertNull(AdsTools.getMetaData(activity, "noSuchKey"));
		String v = AdsTools.getVersion();
		assertTrue(v, v.startsWith("AdsSDK:1.2.1|Chartboost:v5.5.3|InMobi:standin-1.0|"));
		assertTrue(v, v.endsWith("|Fyber:standin-1.0|Adcolony:v2.2.2_r2|Vungle:standin-1.0|Unity:standin-1.0"));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void adsTools_largeScreenIsATablet() {
		assertTrue(AdsTools.isTablet(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void particleFlower_hasItsSettingsAndStar() {
		launch();
		ParticleSystem p = ParticleFlower.make();
		assertEquals(250, p.getParticleCount());
		assertEquals("ui/loadingPage/star.png", p.getTexture().getPath());
		assertArrayEquals(new float[] { 10, -10 }, p.getSetting("ParticleGravity"), 0);
		assertArrayEquals(new float[] { 30 * com.android.dress.library.simple.Globals.RES_SCALE, 5 },
				p.getSetting("StartSizeVariance"), 0.0001f);
		assertArrayEquals(new float[] { 20 }, p.getSetting("EmissionRate"), 0);
		assertArrayEquals(new float[] { -1 }, p.getSetting("Duration"), 0);
		assertFalse(p.isBlendAdditive());
	}
}
