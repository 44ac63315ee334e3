/*
 * Settings menu base whose buttons pass their name string to onClick, which sends back, reset,
 * share and music actions to the registered game scene. Toggling music flips the global flag,
 * swaps the music button's texture, starts or stops background music and saves the flag as a
 * preference.
 */
package com.android.dress.library.simple.menu;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.MenuItemBean;
import com.android.dress.library.simple.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.PrefUtil;

import java.util.List;

public abstract class BaseSettingMenu extends Menu{
	public static final String STR_MUSIC = "music";
	public static final String STR_RESET = "reset";
	public static final String STR_EMAIL = "email";
	public static final String STR_BACK = "back";
	protected Button musicBtn;
	/**
	 * Set at construction, so clicks in the first 1.8 seconds after the menu is built are ignored
	 * as well.
	 */
	private long lastClickTime = System.currentTimeMillis();
	
	
	public BaseSettingMenu(List<MenuItemBean> menuItems) {
		super(menuItems);
	}
	

	public void onClick(String menuName) {
		long now = System.currentTimeMillis();
		// Debounce: a click less than 1800 ms after the last accepted one is dropped and does not
		// move the timer.
		if((now - lastClickTime) < 1800) {
			return ;
		}
		lastClickTime = now;
		
		if (menuName.equals(STR_BACK)) {
			super.gameScene.onFinish();
		} else if (STR_RESET.equals(menuName)) {
			super.gameScene.onReset();
		} else if (STR_MUSIC.equals(menuName)) {
			turnMusic();
		} else if (STR_EMAIL.equals(menuName)) {
			super.gameScene.shared();
		}
	}
	
	protected void turnMusic() {
		MenuItemBean musicInfo = null;
		for (MenuItemBean menuItem : this.getItems()) {
			if (menuItem.getName().equals(STR_MUSIC)) {
				musicInfo = menuItem;
				break;
			}
		}
		if (musicInfo != null) {
			// Texture 1 of the music item is shown with music off and texture 0 with music on.
			if (Globals.musicOn) {
				Globals.musicOn = false;
				if (musicBtn != null) {
					musicBtn.setTexture(NodeUtils.getTexturePNG(musicInfo
							.getTextures()[1]), null, null, null);
				}
				AudioManager.stopBackgroundMusic();
			} else {
				Globals.musicOn = true;
				if (musicBtn != null) {
					musicBtn.setTexture(NodeUtils.getTexturePNG(musicInfo
							.getTextures()[0]), null, null, null);
				}
				super.gameScene.playBGMusic();
			}
		}
		// Saved even when no music item was found, in which case the flag is unchanged.
		PrefUtil.setBoolPref(STR_MUSIC, Globals.musicOn);
	}
}
