/*
 * Runs the game's single Android activity. onCreate makes the window full-screen, puts an engine
 * GL surface view on screen, fills the shared Globals (800x480 design size, resolution scale),
 * registers a broadcast receiver, and starts ad preloading and an analytics session. The activity
 * registers itself as the Director's lifecycle listener. When the surface is resized after the
 * first onResume and matches the requested orientation, onSurfaceChanged recomputes the scale and
 * runs the loading scene, at most once per process. The receiver turns share broadcasts into a
 * system share intent, and onKeyDown passes the back key to the engine view.
 */
package com.cyterix.android_dress_fairytale2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.utils.Utils;
import com.common.android.LaunchActivity;
import com.common.android.ads.CrosspromoAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.newsblast.NewsBlast;
import com.evlelor.ads.AdLoadingLayerBase;
import com.evlelor.ads.KLoadingLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MainActivity extends LaunchActivity implements Director.IDirectorLifecycleListener {

	static {
		// Static initialisation loads these native libraries once, before onCreate makes any
		// engine call.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		System.loadLibrary("lua");
		System.loadLibrary("chipmunk");
		System.loadLibrary("wisound");
	}
	/**
	 * 控制开屏动画只执行一次
	 */
	private static boolean isSplashPending = true;
	/**
	 * Stays false until the first onResume. It decides whether onResume shows news or an ad layer,
	 * and onSurfaceChanged does nothing while it is false.
	 */
	private boolean mStarted = false;

	WYGLSurfaceView mGLView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉Activity上面的标题
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉Activity上面的状态栏

		// A new map on every creation drops any dress state left over from an earlier instance of
		// the activity.
		Globals.dressInfo = new HashMap<>();
		// The design size must be set before RES_SCALE is calculated from it further down.
		Globals.DESIGN_HEIGHT = 480;
		Globals.DESIGN_WIDTH = 800;

		IntentFilter filter = new IntentFilter(Globals.STR_BROADCAST);
		Globals.isDebug = this.getDebugMode();
		Globals.platformCode = getPlatformCode();
		receiver = new Receiver();
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);

		mGLView = new WYGLSurfaceView(this);
		setContentView(mGLView);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Registering makes the Director call the onSurface* and onDirector* callbacks below.
		Director.getInstance().addLifecycleListener(this);
		//屏幕自适应代码
		WYSize s = Director.getInstance().getWindowSize();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Director.setDefaultInDensity(dm.density);
		// This is a first estimate. onSurfaceChanged recomputes it from the window size at that
		// time, before the first scene runs.
		Globals.RES_SCALE = Utils.calculateScaleRate(s.width, s.height, Globals.DESIGN_WIDTH, Globals.DESIGN_HEIGHT);

		Director.getInstance().setScaleMode(1);
		Director.getInstance().setBaseSize(Globals.SCALE_WIDTH, Globals.SCALE_HEIGHT);

		CrosspromoAds.getInstance(this).preload();
		InterstitialAds.getInstance(MainActivity.this).preload();

		// 启动AnalyticsCenter
		AnalyticsCenter.getInstace().setDebugMode(this.getDebugMode());
		
		AnalyticsCenter.getInstace().startSession(this, 7);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Engine pause and resume follow the activity lifecycle so the game loop stops while the
		// activity is hidden.
		Director.getInstance().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Director.getInstance().resume();
		// The first resume shows the news prompt and sets mStarted. Every later resume shows the
		// loading ad layer instead.
		if (mStarted) {
            AdLoadingLayerBase.showAds(KLoadingLayer.class, false);
		} else {
			mStarted = true;
			System.out.println("first========================");
			NewsBlast news = new NewsBlast(this, getPlatformCode());
			news.doNewsBlast_always();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		Director.getInstance().removeLifecycleListener(this);
		super.onDestroy();
	}

	@Override
	public void onDirectorEnded() {

	}

	@Override
	public void onDirectorPaused() {

	}

	@Override
	public void onDirectorResumed() {

	}

	@Override
	public void onDirectorScreenCaptured(String pPath) {

	}

	@Override
	public void onSurfaceChanged(int pWidth, int pHeight) {
		boolean isLandscape;
		// Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape. Any other requested value is
		// handled as portrait.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}

		// Sizes that do not fit the orientation are skipped. In landscape, 800x480 passes but
		// 480x800 is ignored. Nothing happens before the first onResume.
		if(mStarted && ((isLandscape==true && pWidth>=pHeight) || (isLandscape==false
                && pHeight >=pWidth))) {
			WYSize s = Director.getInstance().getWindowSize();
			Globals.RES_SCALE = Utils.calculateScaleRate(s.width, s.height, Globals.DESIGN_WIDTH,
                    Globals.DESIGN_HEIGHT);
			Globals.COORD_OFFSET_X = 40;
			Globals.COORD_OFFSET_Y = 0;

			//这个标记为控制开屏动画只执行一次
			if (isSplashPending) {
				// The flag is static, so a later surface change or a re-created activity in the
				// same process does not restart the loading scene.
				isSplashPending = !isSplashPending;
				Scene scene_first = new LoadingScene("ui/loadingPage/loading.jpg");
				Director.getInstance().runWithScene(scene_first);
			}

		}
	}

	@Override
	public void onSurfaceCreated() {
	}

	@Override
	public void onSurfaceDestroyed() {
	}

	protected void init_GCM(){
	}

	protected void init_RateUs(){
	}

	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int broadType = intent.getIntExtra(Globals.STR_BROADCAST_TYPE, -1);
			if (broadType == Globals.BROADCAST_SHARED) {
				String filePath = intent.getStringExtra(Globals.STR_FILEPATH);
				// The broadcast is open to other apps, so only a file in the game's own cache
				// folder is shared; a missing path or one elsewhere is ignored.
				if (filePath == null || Globals.cacheDIR == null) {
					return;
				}
				File copyFile = new File(filePath);
				try {
					// Canonical paths resolve ".." and links, so the file must sit directly in
					// cacheDIR. "cache/a.png" passes, while "cache/sub/a.png" or "cache/../x.png"
					// is dropped. An IOException is also dropped.
					if (!Globals.cacheDIR.getCanonicalFile().equals(copyFile.getCanonicalFile().getParentFile())) {
						return;
					}
				} catch (IOException e) {
					return;
				}
				Intent _intent = new Intent(Intent.ACTION_SEND);
				_intent.setType("image/*");
				_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shared_subject));
				_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shared_content));
				_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copyFile));
				startActivity(_intent);
			} else if (broadType == Globals.BROADCAST_ADDBANNER) {
			} else if (broadType == Globals.BROADCAST_REMOVEBANNER) {
			} else if (broadType == Globals.BROADCAST_ADDFULLSCREEN) {
			}
		}
	}

	private Receiver receiver;

	@Override
	public int getPlatformCode() {
		// This fixed code is stored in Globals.platformCode and passed to NewsBlast.
		return 32;
	}

	@Override
	public boolean getDebugMode() {
		return false;
	}

	@Override
	public boolean enableEvent() {
		return true;
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handed to the engine's GL view and consumed. Default handling only runs when
            // there is no view.
            WYGLSurfaceView mSurfaceview = (WYGLSurfaceView) Director.getInstance().getOpenGLView();
            if (mSurfaceview != null) {
                mSurfaceview.requestFocus();
                mSurfaceview.onKeyDown(keyCode, event);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
