/*
 * Covers start-up: what MainActivity sets up on create and resume, the scale taken from the
 * landscape size, loading of the config and models into Globals, and the hand-over from the
 * loading scene to the choice. The first test steps the life cycle itself instead of calling
 * launch, so that it can check state between resume and visible.
 */
package com.cyterix.android_dress_fairytale2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.menu.ScrollDressMenu_single;
import com.common.android.ads.CrosspromoAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.newsblast.NewsBlast;
import com.cyterix.android_dress_fairytale2.menu.SettingMenu_princess;
import com.cyterix.android_dress_fairytale2.scene.ChooseScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch and loading; run alone, this starts the game into the model choice. */
public class LaunchTest extends GameTestBase {

	@Test
	public void launch_setsUpAndStartsLoadingOnceInLandscape() {
		// Counted before launch, so only this launch's news request is measured.
		int news = NewsBlast.getRequests();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		controller.start().resume();
		assertEquals(800f, Globals.DESIGN_WIDTH, 0);
		assertEquals(480f, Globals.DESIGN_HEIGHT, 0);
		assertEquals(32, Globals.platformCode);
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.intentFilter.hasAction(Globals.STR_BROADCAST)));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof WYGLSurfaceView);
		assertTrue(InterstitialAds.getInstance(activity).isPreloaded());
		assertTrue(CrosspromoAds.getInstance(activity).isPreloaded());
		assertTrue(AnalyticsCenter.getInstace().isInSession());
		assertEquals(news + 1, NewsBlast.getRequests());

		// A portrait size is not the activity's orientation; the landscape layout is.
		Director.getInstance().surfaceChanged(320, 470);
		// No scene runs before visible. Made visible, the activity starts the loading scene with
		// the landscape size 470 by 320: min(470/800, 320/480) is 0.5875, so the width decides the
		// scale.
		assertNull(running());
		controller.visible();
		Scene loading = running();
		assertTrue(loading instanceof LoadingScene);
		assertEquals(470f / 800f, Globals.RES_SCALE, 0.0001f);

		Director.getInstance().surfaceChanged(470, 320);
		// A new size, then a pause and resume, keep the same loading scene, and no second news
		// request is sent.
		controller.pause().resume();
		assertSame(loading, running());
		assertEquals(news + 1, NewsBlast.getRequests());
	}

	@Test
	public void loading_readsConfigAndModelsBuildsMenusThenMovesToChoice() {
		launch();
		// All of this is in place once launch has idled, before any more time passes.
		assertTrue(Globals.musicOn);
		assertEquals(3, Globals.models.size());
		assertEquals("2", Globals.models.get(1).getName());
		assertFalse(Globals.models.get(0).isLock());
		assertTrue(Globals.models.get(2).isLock());
		assertEquals("unlock_all_models", Globals.STR_PURCHASE);
		assertEquals("ui/ui/restore.png", Globals.restoreButton.getImages()[0]);
		// dressInfo is keyed by model name and then by dress type: model 3 has ten types, and
		// model 1 has two shoes.
		assertEquals(10, Globals.dressInfo.get("3").size());
		assertEquals(2, Globals.dressInfo.get("1").get("shoes").size());
		assertTrue(Globals.cacheDIR.isDirectory());
		assertTrue(Globals.menus.get(0) instanceof ScrollDressMenu_single);
		assertTrue(Globals.menus.get(1) instanceof SettingMenu_princess);

		// The loading scene holds until 3 s after launch.
		idle(2000);
		assertTrue(running() instanceof LoadingScene);
		idle(1000);
		assertTrue(running() instanceof ChooseScene);
	}

	@Test
	public void loading_slowerThanTheSpinnerIsAwaitedBeforeTheChoice() {
		launch();
		// Clearing the models and menus makes the new loading scene load them again.
		Globals.models = null;
		Globals.menus.clear();
		LoadingScene loading = new LoadingScene("ui/loadingPage/loading.jpg");
		Director.getInstance().replaceScene(loading);
		// The spinner ends before the loading thread has run.
		loading.nextStep();
		// Ending the spinner early keeps the loading scene running; the choice follows once the
		// loading thread has run and the models are back.
		assertSame(loading, running());
		idle(0);
		idle(500);
		assertTrue(running() instanceof ChooseScene);
		assertEquals(3, Globals.models.size());
	}
}
