/*
 * Runs the shared library's scenes and menus inside this game and checks their layout and actions
 * by finding nodes through their texture paths and tapping them. The scene tests call
 * launchToChoice and then swap in a ChooseModelScene or a ChooseScene_page. The menu tests open
 * model 0 and add a menu layer to that GameScene with addMenu.
 */
package com.cyterix.android_dress_fairytale2;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.MenuItemBean;
import com.android.dress.library.simple.menu.BaseSettingMenu;
import com.android.dress.library.simple.menu.Menu;
import com.android.dress.library.simple.menu.MyLayer;
import com.android.dress.library.simple.menu.ScrollDressMenu;
import com.android.dress.library.simple.menu.SettingMenu;
import com.android.dress.library.simple.scene.ChooseModelScene;
import com.android.dress.library.simple.scene.ChooseScene_page;
import com.android.dress.library.simple.scene.GameScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Library parts that other games use, run inside this game. */
public class LibraryScenesTest extends GameTestBase {

	/**
	 * Positions the menu, registers the game scene with it, builds its layer and adds that layer
	 * to the game, so the menu's buttons show in the running scene; Button.click only calls its
	 * selector for a node that is shown.
	 */
	private <M extends Menu> MyLayer addMenu(GameScene game, M menu) {
		menu.setPosition(200, 300);
		menu.registerGameScene(game);
		MyLayer layer = menu.createMenu();
		game.addChild(layer);
		return layer;
	}

	@Test
	public void chooseModelScene_buttonsBuyRestoreAndOpen() {
		launchToChoice();
		ChooseModelScene scene = new ChooseModelScene();
		Director.getInstance().replaceScene(scene);
		Node first = withTexture(scene, "ui/choose/1.png").get(0);
		// The first model sits at x = 60 * 0.75 + 40 = 85 and y = 480 - 100 * 0.75 = 405.
		assertEquals(60 * 0.75f + 40, first.getPositionX(), 0.01f);
		assertEquals(480 - 100 * 0.75f, first.getPositionY(), 0.01f);
		Node locked = withTexture(scene, "ui/choose/3_locked.png").get(0);
		// A locked model carries the lock icon as one of its own nodes.
		assertEquals(1, withTexture(locked, "ui/icon/lock.png").size());

		tap(scene, "ui/choose/3_locked.png");
		// Accepting the buy prompt starts a purchase; unless setBillingForTest changed it,
		// LaunchActivity.onPurchase fails with code 3, and the game answers that with the
		// billing-not-supported message.
		answer(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(string(R.string.billing_not_supported_message), message(dialog()));
		answer(dialog(), DialogInterface.BUTTON_NEGATIVE);

		// LaunchActivity.onQuery always reports success, so restoring shows the success message.
		tap(scene, "ui/ui/restore.png");
		assertEquals(string(R.string.restore_success), message(dialog()));
		answer(dialog(), DialogInterface.BUTTON_NEGATIVE);

		tap(scene, "ui/choose/1.png");
		// The wait lets the switch to the game scene finish before the running scene is read as a
		// GameScene.
		idle(500);
		assertEquals("1", ((GameScene) running()).getModel().getName());
	}

	@Test
	public void chooseScenePage_arrowsMoveOnePageAndHideAtTheEnds() {
		launchToChoice();
		ChooseScene_page scene = new ChooseScene_page();
		Director.getInstance().replaceScene(scene);
		Node left = withTexture(scene, "ui/left_button.png").get(0), right = withTexture(scene, "ui/right_button.png").get(0);
		assertFalse(left.isVisible());

		tap(scene, "ui/right_button.png");
		assertEquals(1, pages().getCurrentPage());
		assertTrue(left.isVisible() && right.isVisible());
		tap(scene, "ui/right_button.png");
		assertEquals(2, pages().getCurrentPage());
		assertFalse(right.isVisible());
		tap(scene, "ui/left_button.png");
		assertEquals(1, pages().getCurrentPage());
		assertTrue(right.isVisible());
	}

	@Test
	public void settingMenu_laysOutFourItemsAndActs() throws Exception {
		GameScene game = openModel(0);
		List<MenuItemBean> items = new ArrayList<>();
		items.add(new MenuItemBean("email", new String[] { "ui/ui/email.png" }));
		items.add(new MenuItemBean("music", new String[] { "ui/ui/sound_on.png", "ui/ui/sound_off.png" }));
		items.add(new MenuItemBean("reset", new String[] { "ui/ui/reset.png" }));
		items.add(new MenuItemBean("back", new String[] { "ui/ui/back.png" }));
		SettingMenu menu = new SettingMenu(items, 40, 235, 64, 69);
		MyLayer layer = addMenu(game, menu);
		float s = Globals.RES_SCALE;
		// With s = RES_SCALE the items' y values are 64s, 148s, 235 - 84s and 235; for s = 1 that
		// is 64, 148, 151 and 235.
		assertEquals(64 * s, withTexture(layer, "ui/ui/email.png").get(0).getPositionY(), 0.01f);
		assertEquals(128 * s + 20 * s, withTexture(layer, "ui/ui/sound_on.png").get(0).getPositionY(), 0.01f);
		assertEquals(235 - 84 * s, withTexture(layer, "ui/ui/reset.png").get(0).getPositionY(), 0.01f);
		assertEquals(235, withTexture(layer, "ui/ui/back.png").get(0).getPositionY(), 0.01f);

		// Zeroing lastClickTime before each tap clears the click guard, which RulesTest shows
		// dropping a quick second click.
		setField(menu, BaseSettingMenu.class, "lastClickTime", 0L);
		tap(layer, "ui/ui/sound_on.png");
		assertNull(AudioManager.getBackgroundMusic());
		assertEquals(1, withTexture(layer, "ui/ui/sound_off.png").size());
		setField(menu, BaseSettingMenu.class, "lastClickTime", 0L);
		tap(layer, "ui/ui/back.png");
		assertEquals(string(R.string.str_restart), message(dialog()));
	}

	@Test
	public void scrollDressMenu_dressesAndScrolls() {
		GameScene game = openModel(0);
		List<MenuItemBean> items = new ArrayList<>();
		for (String c : Globals.dressType)
			if (!c.equals("hair"))
				items.add(new MenuItemBean(c, new String[] { "ui/ui/" + c + ".png", "ui/ui/" + c + ".png" }));
		MyLayer layer = addMenu(game, new ScrollDressMenu(items, 40, 235, 64, 69));

		// Each tap on the shoes item moves the shoes node on to the next image: shoes1 after the
		// first tap, shoes2 after the second.
		tap(layer, "ui/ui/shoes.png");
		Node[] shoes = game.getGameLayer().getChildren(game.getDressTag("shoes"));
		assertEquals("image/1/shoes/shoes1.png", texture(shoes[0]));
		tap(layer, "ui/ui/shoes.png");
		shoes = game.getGameLayer().getChildren(game.getDressTag("shoes"));
		assertEquals("image/1/shoes/shoes2.png", texture(shoes[0]));

		Node up = withTexture(layer, "ui/icon/up.png").get(0);
		assertFalse(up.isVisible());
		tap(layer, "ui/icon/down.png");
		assertTrue(up.isVisible());
	}
}
