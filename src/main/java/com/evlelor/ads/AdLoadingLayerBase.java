/*
 * Shows a full-screen overlay that swallows input while an interstitial or cross-promo ad is
 * requested, and removes it once the ad closes, fails, or five seconds pass. showAds builds a
 * subclass reflectively and adds it to the running scene. jOnEnter registers it as the AdsManager
 * delegate, starts a time check and requests the ad. Ad callbacks set _adLoadDone and _adShowing,
 * which _timeCheckSchedule reads to decide whether to finish at once or wait for the collapse
 * callback.
 */
package com.evlelor.ads;

import static com.evlelor.ads.AdsManager.AdsType.kTypeBannerAds;
import static com.evlelor.ads.AdsManager.AdsType.kTypeCrossPromoAds;
import static com.evlelor.ads.AdsManager.AdsType.kTypeInterstitialAds;

import android.view.MotionEvent;

import com.evlelor.ads.AdsManager.AdsDelegate;
import com.evlelor.ads.AdsManager.AdsType;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.utils.TargetSelector;

public class AdLoadingLayerBase extends Layer implements AdsDelegate,
        INodeVirtualMethods {
    /**
     * Set while an overlay is attached; showAds refuses to create another until _taskDone or
     * jOnExit clears it.
     */
    public static AdLoadingLayerBase s_currentInstance = null;
    /**
     * Shared one-shot listener: _taskDone calls it after exitListener and then resets it to null.
     */
    public static OnExitCallback loadingDoneCallback = null;
    long _timeEnter;
    public AdsManager.AdsType _adLoadType = kTypeInterstitialAds;
    boolean _adShowing = false;
    boolean _isRequestingLoadAd = false;
    boolean isResume = false;
    boolean _bLoadingCanRemove = false;
    TargetSelector tar = null;

    boolean _adLoadDone = false;
    boolean isNeedPopScene = true;
    OnExitCallback exitListener = null;

    AdsManager _ads = AdsManager.getInstance();

    public AdLoadingLayerBase() {
        setJavaVirtualMethods(this);
        Layer layer = Layer.make();
        addChild(layer);
        // The touch handlers below all return true, so this layer consumes touches instead of
        // letting them reach nodes beneath it.
        setTouchEnabled(true);
        setTouchPriority(Integer.MAX_VALUE);
        setZOrder(9999999);
    }

    /**
     * T needs an accessible no-argument constructor for newInstance; if reflection fails the stack
     * trace is printed, nothing is shown and s_currentInstance stays null.
     */
    public static <T extends AdLoadingLayerBase> void showAds(final Class<T> t,
            boolean isCrossPromo) {
        if (AdsManager.getInstance().isFullScreenShowing()
                || s_currentInstance != null) {
            return;
        }
        try {
            s_currentInstance = t.newInstance();
            s_currentInstance._adLoadType = isCrossPromo ? kTypeCrossPromoAds
                    : kTypeInterstitialAds;
            Director.getInstance().getRunningScene()
                    .addChild(s_currentInstance, 100000);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jOnExit() {
        _ads.setAdsDelegate(null);
        s_currentInstance = null;
        AdsManager.getInstance().setAdsVisible(kTypeBannerAds, true);
    }

    protected void loadAd(boolean isCrossPromo) {
        loadAd(isCrossPromo ? kTypeCrossPromoAds : kTypeInterstitialAds);
    }

    @Override
    public void jOnEnter() {
        _ads.setAdsDelegate(this);
        s_currentInstance = this;

        // The selector names the method by its string signature, so renaming _timeCheckSchedule or
        // changing its parameter breaks the scheduled call.
        tar = new TargetSelector(this, "_timeCheckSchedule(float)",
                new Object[] { 0 });
        _timeEnter = System.currentTimeMillis();
        schedule(tar, 0);

        loadAd(_adLoadType);

    }

    @Override
    public void jDraw() {
    }

    @Override
    public void jOnEnterTransitionDidFinish() {
    }

    public void setOnExitCallback(OnExitCallback call) {
        exitListener = call;

    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        return true;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        return true;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        return true;
    }

    @Override
    public boolean wyTouchesCancelled(MotionEvent event) {
        return true;
    }

    float _loadingMinTime = 0, _loadingMaxTime = 5;

    @Override
    protected boolean onBackButton() {
        return true;

    }

    /**
     * Runs on each scheduled tick. Example: if the load fails at 1.2 s, _adLoadDone is true and
     * 1.2 >= 0, so _adLoadInTime runs; if no callback arrives, the first tick at 5.0 s or later
     * takes the timeout path.
     */
    public void _timeCheckSchedule(float dt) {
        long now = System.currentTimeMillis();
        float lTimePasses = (now - _timeEnter) / 1000.0f;
        if (lTimePasses >= _loadingMinTime && _adLoadDone)
            _adLoadInTime();
        else if (lTimePasses >= _loadingMaxTime)
            _adLoadTimeOut();
    }

    public void loadAd(AdsManager.AdsType adsType) {
        _adLoadType = adsType;
        // The flag stays false during showad, so an onAdsLoaded that arrives inside that call does
        // not trigger a second show; later loaded callbacks retry the show.
        _isRequestingLoadAd = false;
        _ads.showad(_adLoadType);
        _isRequestingLoadAd = true;

        new Thread() {
            public void run() {
                try {
                    sleep(300);
                } catch (InterruptedException e) {
                }
                isResume = false;
            }
        }.start();

    }

    /**
     * If the ad is on screen, removal is deferred by setting _bLoadingCanRemove, which
     * onAdsCollapsed checks.
     */
    void _adLoadInTime() {
        if (!_adShowing) {
            _taskDone();
        } else
            _bLoadingCanRemove = true;
    }

    void _adLoadTimeOut() {
        if (!_adShowing)
            _taskDone();
        else
            _bLoadingCanRemove = true;
    }

    /**
     * Stops the timer and detaches from AdsManager before removal so no further tick or ad
     * callback reaches the removed layer, then runs the instance listener before the static one.
     */
    void _taskDone() {

        unschedule(tar);
        _ads.setAdsDelegate(null);
        Director.getInstance().getRunningScene().removeChild(this, true);
        s_currentInstance = null;
        if (exitListener != null) {
            exitListener.onExitCallback();
        }
        if (loadingDoneCallback != null) {
            loadingDoneCallback.onExitCallback();
        }
        loadingDoneCallback = null;
    }

    public void setNeedPopScene(boolean isNeed) {
        isNeedPopScene = isNeed;
    }

    /**
     * Ad call back
     */
    @Override
    public void onAdsLoaded(AdsType type) {
        if (_adLoadType == type && _isRequestingLoadAd)
            _ads.showad(type);
    }

    @Override
    public void onAdsLoadFailed(AdsType type) {
        if (_adLoadType == type)
            _adLoadDone = true;
    }

    @Override
    public void onAdsClicked(AdsType type) {

    }

    @Override
    public void onAdsExpanded(AdsType type) {
        // Expansion marks the ad as both done and showing, so the next tick defers removal until
        // collapse.
        if (_adLoadType == type) {
            _adLoadDone = true;
            _adShowing = true;
            isResume = false;

        }
    }

    @Override
    public void onAdsCollapsed(AdsType type) {
        if (_adLoadType == type) {
            // If a tick already marked the layer removable, closing the ad finishes at once;
            // otherwise clearing _adShowing lets the next tick decide.
            if (_bLoadingCanRemove)
                _taskDone();
            else {
                _adShowing = false;
                isResume = true;
            }
        }
    }

    @Override
    public void onAdsRewarded(AdsType type) {

    }

    public interface OnExitCallback {
        public void onExitCallback();
    }
}
