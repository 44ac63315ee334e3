/*
 * Exercises the dress-up scene opened from the first choice page: dressing and recolouring,
 * scrolling the item list, reset, music, share and save, leaving, double tap and pause. Each test
 * starts from openModel(0), so model 1 and its default outfit of hair1, top1 and bottom1 are on
 * the game layer. Results are checked through the worn items, textures, dialogs, toasts, intents
 * and the files in Globals.cacheDIR.
 */
package com.cyterix.android_dress_fairytale2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.menu.BaseSettingMenu;
import com.android.dress.library.simple.menu.Menu;
import com.android.dress.library.simple.scene.GameScene;
import com.cyterix.android_dress_fairytale2.scene.ChooseScene;
import com.evlelor.ads.AdLoadingLayerBase;
import com.evlelor.ads.KLoadingLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The dress-up scene: dressing, scrolling, settings, sharing, leaving, double tap, pause. */
public class GameSceneTest extends GameTestBase {

	/**
	 * Looks only at the first game-layer child tagged for that category, and gives null when
	 * nothing of that category is worn.
	 */
	private Node worn(GameScene game, String category) {
		Node[] n = game.getGameLayer().getChildren(game.getDressTag(category));
		return n.length == 0 ? null : n[0];
	}

	/** A settings tap, past the menu's 1.8 s guard against double clicks. */
	private void settings(GameScene game, String image) throws Exception {
		// Every BaseSettingMenu in Globals.menus is reset, because the helper does not know which
		// menu owns the image.
		for (Menu m : Globals.menus)
			if (m instanceof BaseSettingMenu)
				setField(m, BaseSettingMenu.class, "lastClickTime", 0L);
		tap(game, image);
	}

	private ScrollableLayer dressList(Node root) {
		for (Node n : root.getChildren()) {
			// Searches depth first and returns the first ScrollableLayer met in child order,
			// looking under each child that is not one itself.
			ScrollableLayer found = n instanceof ScrollableLayer ? (ScrollableLayer) n : dressList(n);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void dress_cyclesItemsRecoloursAndResolvesConflicts() {
		GameScene game = openModel(0);
		// The item list starts with nine entries.
		assertEquals(9, dressList(game).getChildren().length);

		tap(game, "ui/ui/top.png");
		// The first tap on top moves from top1 to a recoloured top2. Its texture is built from a
		// bitmap and so has no path, and the pixel at (60,50) has its hue 30 degrees on from the
		// asset's, modulo 360.
		Sprite top = (Sprite) worn(game, "top");
		assertNull(top.getTexture().getPath());
		Bitmap asset = Texture2D.make("image/1/top/top2.png").getBitmap();
		float[] before = new float[3], after = new float[3];
		Color.colorToHSV(asset.getPixel(60, 50), before);
		Color.colorToHSV(top.getTexture().getBitmap().getPixel(60, 50), after);
		assertEquals((before[0] + 30) % 360, after[0], 1f);

		// A second tap cycles back to top1, which carries its asset path again.
		tap(game, "ui/ui/top.png");
		assertEquals("image/1/top/top1.png", texture(worn(game, "top")));

		// A dress conflicts with top and bottom, so putting one on takes both off. Putting a top
		// back on removes the dress and brings back bottom1.
		tap(game, "ui/ui/dress.png");
		assertEquals("image/1/dress/dress1.png", texture(worn(game, "dress")));
		assertNull(worn(game, "top"));
		assertNull(worn(game, "bottom"));

		tap(game, "ui/ui/top.png");
		assertNull(worn(game, "dress"));
		assertNotNull(worn(game, "top"));
		assertEquals("image/1/bottom/bottom1.png", texture(worn(game, "bottom")));
	}

	@Test
	public void scroll_arrowsMoveTheListAndHideAtTheEnds() {
		GameScene game = openModel(0);
		ScrollableLayer list = dressList(game);
		Node up = withTexture(game, "ui/ui/up.png").get(0), down = withTexture(game, "ui/ui/down.png").get(0);
		assertFalse(up.isVisible());

		tap(game, "ui/ui/down.png");
		// One step down moves the list by 32 units and shows the up arrow. Each loop stops after
		// at most ten taps, which is enough for the arrow at that end to hide.
		assertEquals(32f, list.getOffsetY(), 0.01f);
		assertTrue(up.isVisible());
		for (int i = 0; i < 10 && down.isVisible(); i++)
			tap(game, "ui/ui/down.png");
		assertFalse(down.isVisible());

		for (int i = 0; i < 10 && up.isVisible(); i++)
			tap(game, "ui/ui/up.png");
		assertFalse(up.isVisible());
		assertTrue(down.isVisible());
		assertEquals(0f, list.getOffsetY(), 0.01f);
	}

	@Test
	public void reset_asksThenPutsBackTheDefaultDress() throws Exception {
		GameScene game = openModel(0);
		tap(game, "ui/ui/dress.png");
		tap(game, "ui/ui/hairwear.png");
		// Reset after changing two items brings back exactly the default: dress and hairwear are
		// gone, and top1, bottom1 and hair1 are back.
		settings(game, "ui/ui/reset.png");
		assertEquals(string(R.string.str_Reset), message(dialog()));
		answer(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertNull(worn(game, "dress"));
		assertNull(worn(game, "hairwear"));
		assertEquals("image/1/top/top1.png", texture(worn(game, "top")));
		assertEquals("image/1/bottom/bottom1.png", texture(worn(game, "bottom")));
		assertEquals("image/1/hair/hair1.png", texture(worn(game, "hair")));
	}

	@Test
	public void music_togglesImageAndMusicAndIsReadAtNextLaunch() throws Exception {
		GameScene game = openModel(0);
		assertEquals("sound/1.mp3", AudioManager.getBackgroundMusic());
		// Turning music off swaps the button image to sound_off and stops the background music.
		settings(game, "ui/ui/sound_on.png");
		assertEquals(1, withTexture(game, "ui/ui/sound_off.png").size());
		assertNull(AudioManager.getBackgroundMusic());

		// The off setting survives a relaunch with cleared statics. Turning it on again in the new
		// game restarts sound/1.mp3.
		resetStatics();
		launchToChoice();
		assertFalse(Globals.musicOn);
		assertNull(AudioManager.getBackgroundMusic());
		pages().clickPage();
		idle(0);
		idle(500);
		settings((GameScene) running(), "ui/ui/sound_off.png");
		assertTrue(Globals.musicOn);
		assertEquals("sound/1.mp3", AudioManager.getBackgroundMusic());
	}

	@Test
	public void share_picturesTheLayerWithoutMenusAndSendsIt() throws Exception {
		GameScene game = openModel(0);
		settings(game, "ui/ui/email.png");
		// The share tap writes the picture to dress.png at the 800 by 480 design size, while the
		// email button stays shown on screen.
		File snap = new File(Globals.cacheDIR, "dress.png");
		Bitmap picture = BitmapFactory.decodeFile(snap.getPath());
		assertEquals(800, picture.getWidth());
		assertEquals(480, picture.getHeight());
		assertTrue(withTexture(game, "ui/ui/email.png").get(0).isShown());
		AlertDialog choice = dialog();
		assertEquals(string(R.string.str_title_share), String.valueOf(shadowOf(choice).getTitle()));

		// Yes sends ACTION_SEND with the file URI of dress.png and the shared subject.
		answer(choice, DialogInterface.BUTTON_POSITIVE);
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(snap), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(string(R.string.shared_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));

		// A share broadcast without a path sends nothing.
		activity.sendBroadcast(new Intent(Globals.STR_BROADCAST).putExtra(Globals.STR_BROADCAST_TYPE, Globals.BROADCAST_SHARED));
		idle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void save_movesThePictureIntoTheCacheAndTellsTheScanner() throws Exception {
		GameScene game = openModel(0);
		settings(game, "ui/ui/email.png");
		// Choosing the second item and then yes saves the picture: dress.png is renamed to a
		// dress- file, a success toast shows, and the media scanner is sent that file's URI.
		shadowOf(dialog()).clickOnItem(1);
		answer(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(string(R.string.str_SavedSucc), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Globals.cacheDIR, "dress.png").exists());
		File[] saved = Globals.cacheDIR.listFiles((d, n) -> n.startsWith("dress-"));
		assertEquals(1, saved.length);
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + saved[0].getPath(), scan.getDataString());
	}

	@Test
	public void screenshotSavesAndDirectlyShareSendsWithoutAsking() throws Exception {
		GameScene game = openModel(0);
		game.screenshot();
		// Deleting dress.png before the looper runs makes the save fail and shows the failed
		// toast; a second screenshot then succeeds.
		new File(Globals.cacheDIR, "dress.png").delete();
		idle(0);
		assertEquals(string(R.string.str_SavedFailed), ShadowToast.getTextOfLatestToast());

		game.screenshot();
		idle(0);
		assertEquals(string(R.string.str_SavedSucc), ShadowToast.getTextOfLatestToast());

		// directlyShare sends at once, without the choice dialog.
		game.directlyShare();
		idle(0);
		assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(dialog());

		// The share button asks again afterwards.
		settings(game, "ui/ui/email.png");
		assertEquals(string(R.string.str_title_share), String.valueOf(shadowOf(dialog()).getTitle()));
	}

	@Test
	public void back_asksThenReturnsToTheChoiceAfterTheAdLayer() throws Exception {
		GameScene game = openModel(0);
		backKey();
		// Answering no leaves the same scene running.
		assertEquals(string(R.string.str_restart), message(dialog()));
		answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertSame(game, running());

		settings(game, "ui/ui/back.png");
		answer(dialog(), DialogInterface.BUTTON_POSITIVE);
		// Yes switches to the choice music at once, but the choice scene runs only after 500 ms.
		assertEquals("sound/chooseBGMusic.mp3", AudioManager.getBackgroundMusic());
		idle(500);
		// The choice comes back through the ad loading layer's callback, which it clears.
		assertNull(AdLoadingLayerBase.loadingDoneCallback);
		assertTrue(running() instanceof ChooseScene);
		// The scene that was left no longer plays its music on resume.
		controller.pause().resume();
		assertEquals("sound/chooseBGMusic.mp3", AudioManager.getBackgroundMusic());
	}

	@Test
	public void doubleTap_hidesAndShowsTheMenus() {
		GameScene game = openModel(0);
		WYGLSurfaceView view = Director.getInstance().getOpenGLView();
		Node settingsMenu = withTexture(game, "ui/ui/email.png").get(0).getParent();
		// A double tap on a shown menu stays with the menu.
		view.doubleTap(20, 100);
		assertTrue(settingsMenu.isVisible());

		// A double tap at (235,160), away from the menus, hides the setting menu and the dress
		// list; a second double tap brings them back.
		view.doubleTap(235, 160);
		assertFalse(settingsMenu.isVisible());
		assertFalse(dressList(game).isShown());
		view.doubleTap(235, 160);
		assertTrue(settingsMenu.isVisible());
		assertTrue(dressList(game).isShown());
	}

	@Test
	public void pauseResume_pausesTheEngineAndShowsTheAdLayerWithMusic() {
		GameScene game = openModel(0);
		AudioManager.stopBackgroundMusic();
		// Pausing and then resuming restarts the model's music and puts an ad loading layer on top
		// of the game.
		controller.pause();
		controller.resume();
		idle(0);
		assertEquals("sound/1.mp3", AudioManager.getBackgroundMusic());
		Node[] top = game.getChildren();
		assertTrue(top[top.length - 1] instanceof KLoadingLayer);

		controller.pause();
		// After a second of pause an ad layer instance exists. 100 ms after resume it is gone and
		// the same game scene is still running.
		idle(1000);
		assertNotNull(AdLoadingLayerBase.s_currentInstance);
		controller.resume();
		idle(100);
		assertNull(AdLoadingLayerBase.s_currentInstance);
		assertSame(game, running());
	}
}
