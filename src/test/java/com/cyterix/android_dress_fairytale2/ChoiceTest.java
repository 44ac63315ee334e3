/*
 * Drives the model choice scene from end to end through GameTestBase. Each test launches into the
 * choice, then turns pages, taps, answers dialogs or sends keys, and reads back the scene graph,
 * Globals, dialogs and the recorded intents. The game's config gives three models and so three
 * pages, the third one locked. Billing is unavailable unless a test sets another code with
 * LaunchActivity.setBillingForTest.
 */
package com.cyterix.android_dress_fairytale2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.MoreGames;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.scene.GameScene;
import com.common.android.LaunchActivity;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.cyterix.android_dress_fairytale2.scene.ChooseScene;
import com.evlelor.ads.KLoadingLayer;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

/** The model choice: browsing, opening, buying, restoring, leaving and more games. */
public class ChoiceTest extends GameTestBase {

	@Test
	public void browse_pagesFollowModelsAndSwapTheName() {
		launchToChoice();
		PageControl pc = pages();
		// There is one page per model. A locked model shows its _locked picture, with the lock
		// sprite as its first child.
		assertEquals(3, pc.getPages().size());
		assertEquals("ui/choose/1.png", texture(pc.getPages().get(0)));
		Node locked = pc.getPages().get(2);
		assertEquals("ui/choose/3_locked.png", texture(locked));
		assertEquals("ui/lock.png", texture(locked.getChildren()[0]));

		// Going to page 1 swaps the shown name picture to ui/2.png and grows that page to scale 2,
		// while the other pages stay smaller.
		pc.gotoPage(1, 0.5f);
		assertEquals(1, withTexture(running(), "ui/2.png").size());
		assertEquals(2f, pc.getPages().get(1).getScale(), 0.001f);
		assertTrue(pc.getPages().get(0).getScale() < 2f);
	}

	@Test
	public void open_unlockedPageShowsAdLayerThenGame() {
		launchToChoice();
		pages().clickPage();
		// idle(0) runs the click, after which the ad loading layer is the last, topmost child of
		// the choice scene. The game scene is running only after 500 ms more.
		idle(0);
		Node[] top = running().getChildren();
		assertTrue(top[top.length - 1] instanceof KLoadingLayer);

		idle(500);
		GameScene game = (GameScene) running();
		assertEquals("1", game.getModel().getName());
		assertEquals(1, withTexture(game, "image/1/bg.jpg").size());
		assertEquals(1, withTexture(game, "image/1/model.png").size());
		// The default outfit of model 1 sits on the game layer: one each of hair1, top1 and
		// bottom1.
		for (String item : new String[] { "hair/hair1", "top/top1", "bottom/bottom1" })
			assertEquals(item, 1, withTexture(game.getGameLayer(), "image/1/" + item + ".png").size());
		assertEquals(1, withTexture(game, "ui/ui/top.png").size());
		assertEquals(1, withTexture(game, "ui/ui/email.png").size());
	}

	@Test
	public void buy_lockedPageConfirmsThenShowsBillingFailure() {
		launchToChoice();
		pages().gotoPage(2, 0.5f);
		pages().clickPage();
		idle(0);
		AlertDialog confirm = dialog();
		assertEquals(string(R.string.str_purchaseConfirm), message(confirm));
		// With billing unavailable, answering yes leads to the not-supported message. The model
		// stays locked and the choice stays running, yet the popup is still logged to Flurry with
		// the SKU.
		answer(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals(string(R.string.billing_not_supported_message), message(dialog()));
		assertTrue(FlurryAgent.getEvents().contains("IAP - 1 - Popup Shown {IAP ID=unlock_all_models}"));
		assertTrue(Globals.models.get(2).isLock());
		assertTrue(running() instanceof ChooseScene);
	}

	@Test
	public void buy_successUnlocksAllRebuildsPagesAndRemovesBanner() {
		launchToChoice();
		// Billing code 0 is set after launch so that the purchase succeeds. This unlocks every
		// model, closes ads, rebuilds page 3 without its _locked picture and broadcasts
		// BROADCAST_REMOVEBANNER.
		LaunchActivity.setBillingForTest(0);
		pages().gotoPage(2, 0.5f);
		pages().clickPage();
		idle(0);
		answer(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertTrue(Globals.closeAds);
		for (ModelBean m : Globals.models)
			assertFalse(m.isLock());
		assertEquals("ui/choose/3.png", texture(pages().getPages().get(2)));
		Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Globals.BROADCAST_REMOVEBANNER, sent.getIntExtra(Globals.STR_BROADCAST_TYPE, -1));
	}

	@Test
	public void restore_waitsThenShowsSuccessAndUnlocksOwned() {
		// This is set before launch, with code 3 and the owned SKU, so the models are unlocked
		// already while loading runs.
		LaunchActivity.setBillingForTest(3, "unlock_all_models");
		launchToChoice();
		// The owned SKU already unlocked the models at launch.
		for (ModelBean m : Globals.models)
			assertFalse(m.isLock());
		assertTrue(Globals.closeAds);
		tap(running(), "ui/ui/restore.png");
		// Restore first shows a progress dialog; the success alert follows it.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		assertEquals(string(R.string.restore_success), message(dialog()));
	}

	@Test
	public void restore_failedQueryShowsError() {
		launchToChoice();
		tap(running(), "ui/ui/restore.png");
		((ChooseScene) running()).onQueryInventoryFinished(new com.common.android.IapResult(6), null);
		idle(0);
		assertEquals(string(R.string.str_restoreError), message(dialog()));
	}

	@Test
	public void leave_backAsksNoKeepsYesEnds() {
		launchToChoice();
		backKey();
		// Answering no keeps everything. Answering yes clears the models and menus, ends the
		// analytics session and kills the process.
		answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, Globals.models.size());

		backKey();
		assertEquals(string(R.string.str_exit), message(dialog()));
		answer(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Globals.models.isEmpty());
		assertTrue(Globals.menus.isEmpty());
		assertFalse(AnalyticsCenter.getInstace().isInSession());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void moreGames_opensPageAndHandlesLinksAndBack() {
		launchToChoice();
		tap(running(), "ui/ui/btn_more.png");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreGames.class.getName(), started.getComponent().getClassName());

		MoreGames more = Robolectric.buildActivity(MoreGames.class, started).setup().get();
		WebView web = more.findViewById(R.id.more_game_view);
		ShadowWebView sw = shadowOf(web);
		String url = sw.getLastLoadedUrl();
		// The more-games address is built from the package name, the bundle version and platform
		// code 32.
		assertTrue(url, url.startsWith("http://localhost:8080/more/android_dress_fairytale2/en/"));
		assertTrue(url, url.endsWith("&bundleVer=1.0&bundleID=com.cyterix.android_dress_fairytale2&platform=32"));

		// A market link is handed to another activity and reported as handled; any other link
		// loads in the same web view.
		assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertEquals(Uri.parse("market://details?id=x"), shadowOf(more).getNextStartedActivity().getData());
		sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8080/game");
		assertEquals("http://localhost:8080/game", sw.getLastLoadedUrl());

		// Back steps back in the web history while there is some. With none left, it finishes the
		// activity.
		sw.setCanGoBack(true);
		more.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, sw.getGoBackInvocations());
		assertFalse(more.isFinishing());
		sw.setCanGoBack(false);
		more.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(more.isFinishing());
	}
}
