/*
 * Base of the game tests: it starts MainActivity under Robolectric in landscape, moves time on by
 * idling the main looper, and finds and taps engine nodes by the asset path of their texture.
 * Every test begins with resetStatics, which undoes the process-wide state an earlier test left
 * behind. launch, launchToChoice and openModel build on one another, each running the looper far
 * enough for the next scene to be up. The other helpers read and answer the latest alert dialog,
 * send back keys and reach private fields by reflection.
 */
package com.cyterix.android_dress_fairytale2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.scene.GameScene;
import com.common.android.LaunchActivity;
import com.evlelor.ads.AdLoadingLayerBase;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the game the way a device does: MainActivity in landscape, time moved on by the looper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class GameTestBase {
	/**
	 * Set by launch; tests drive the activity's life cycle through it.
	 */
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void resetStatics() throws Exception {
		// Robolectric keeps one class loader, so the process-wide state of the last test stays.
		setStatic(MainActivity.class, "isSplashPending", true);
		Globals.menus.clear();
		Globals.conflicts.clear();
		Globals.models = null;
		Globals.dressType = null;
		Globals.restoreButton = null;
		Globals.STR_PURCHASE = null;
		Globals.closeAds = false;
		AdLoadingLayerBase.s_currentInstance = null;
		AdLoadingLayerBase.loadingDoneCallback = null;
		AudioManager.stopBackgroundMusic();
		// Billing is unavailable by default. A test that needs another answer sets it after this
		// runs.
		LaunchActivity.setBillingForTest(LaunchActivity.BILLING_UNAVAILABLE);
	}

	/** Creates and resumes MainActivity; the manifest asks for landscape. */
	protected void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		controller.start().resume().visible();
		idle(0);
	}

	/** Launches and runs the loading scene through to the model choice. */
	protected void launchToChoice() {
		launch();
		// Three seconds are needed: LaunchTest finds the loading scene still running at 2 s and
		// the choice up at 3 s.
		idle(3000);
	}

	/** The choice scene's pages. */
	protected PageControl pages() {
		for (Node n : running().getChildren())
			if (n instanceof PageControl)
				return (PageControl) n;
		// Fails the test when the running scene has no PageControl among its direct children.
		throw new AssertionError("no pages");
	}

	/** From launch, opens the model on that page; the ad loading layer ends on its own. */
	protected GameScene openModel(int page) {
		launchToChoice();
		pages().gotoPage(page, 0.5f);
		pages().clickPage();
		// idle(0) handles the click, which puts up the ad loading layer; the 500 ms after it let
		// the layer end and the game scene take over.
		idle(0);
		idle(500);
		return (GameScene) running();
	}

	protected void idle(long millis) {
		// idleFor moves the clock on and runs what falls due; the idle after it runs tasks posted
		// for the current time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Scene running() {
		return Director.getInstance().getRunningScene();
	}

	/** The nodes under root showing that asset: sprites, and buttons whose normal image shows it. */
	protected static List<Node> withTexture(Node root, String path) {
		List<Node> found = new ArrayList<>();
		collect(root, path, found);
		return found;
	}

	private static void collect(Node n, String path, List<Node> found) {
		// A button is matched by its normal image, but the button itself goes into the list so
		// that it can be clicked.
		Node shown = n instanceof Button ? ((Button) n).getNormal() : n;
		Texture2D t = shown instanceof Sprite ? ((Sprite) shown).getTexture() : null;
		// Textures built from a bitmap have a null path, so they never match.
		if (t != null && path.equals(t.getPath()))
			found.add(n);
		for (Node c : n.getChildren())
			collect(c, path, found);
	}

	/** Taps the button under root that shows that asset. */
	protected void tap(Node root, String path) {
		// Only the first Button found in depth-first order is clicked; sprites that show the same
		// asset are skipped.
		for (Node n : withTexture(root, path))
			if (n instanceof Button) {
				((Button) n).click();
				idle(0);
				return;
			}
		throw new AssertionError("no button " + path);
	}

	protected static String texture(Node n) {
		return ((Sprite) n).getTexture().getPath();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	protected String string(int id) {
		return activity.getString(id);
	}

	protected void answer(AlertDialog d, int button) {
		// Clicks the dialog's button as a user would, then runs whatever the click posted.
		d.getButton(button).performClick();
		idle(0);
	}

	protected void backKey() {
		// Goes straight to the activity's onKeyDown with a down event; no up event follows.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		// getDeclaredField finds only the fields declared on c itself, so c has to be the
		// declaring class, not a subclass.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected static void setField(Object o, Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	protected static Object getField(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
