/*
 * Concrete settings menu that lays out the first four items by their position in the list, each
 * sending its item name to the inherited onClick(String). Item 1 is the music toggle: its starting
 * texture follows Globals.musicOn, and it is kept in musicBtn so turnMusic can swap it later.
 */
package com.android.dress.library.simple.menu;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.MenuItemBean;
import com.wiyun.engine.nodes.Button;

import java.util.HashMap;
import java.util.List;

public class SettingMenu extends BaseSettingMenu{
	protected int menuItemHeight;
	protected int menuItemWidth;
	protected int menuWidth;
	protected int menuHeight;
	
	public SettingMenu(List<MenuItemBean> menuItems, int width, int height,
			int menuItemHeight, int menuItemWidth) {
		super(menuItems);
		this.menuItemHeight = menuItemHeight;
		this.menuItemWidth = menuItemWidth;
		this.menuWidth = width;
		this.menuHeight = height;
	}
	
	@Override
	public void onClick(DressItemInfoWrapper itemInfo) {
	}

	@Override
	public void onClick(MenuItemBean menuItemBean) {
	}

	@Override
	public MyLayer createMenu() {
		dressIndex = new HashMap<String, Integer>();
		float scale = Globals.RES_SCALE;
		MyLayer menuLayer = new MyLayer();
		menuLayer.setAnchor(0, 1);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(menuWidth, menuHeight);
		// Positions are top-left corners: items 0 and 1 get y values growing from menuItemHeight,
		// item 2 sits one row plus 20 below menuHeight, and item 3 sits at menuHeight. With scale
		// 1, menuItemHeight 80 and menuHeight 500, y is 80, 180, 400 and 500.
		for (int i = 0; i < menuItems.size(); i++) {
			Button button = null;
			if (i == 0) {
				button = createButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getName());
				button.setPosition(0, menuItemHeight * Globals.RES_SCALE * (i + 1) + i * 20
						* Globals.RES_SCALE);
			} else if (i == 1) {
				// Texture 0 is used when music is on and texture 1 when it is off, matching what
				// turnMusic sets.
				if (Globals.musicOn){
					button = createButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getName());
					musicBtn = button;
				} else {
					button = createButton(menuItems.get(i).getTextures()[1],menuItems.get(i).getName());
					musicBtn = button;
				}
				
				button.setPosition(0, menuItemHeight * Globals.RES_SCALE * (i + 1) + i * 20
						* Globals.RES_SCALE);
			} else if (i == 3) {
				button = createButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getName());
				button.setPosition(0, menuHeight);
			}  else if (i == 2) {
				button = createButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getName());
				button.setPosition(0, menuHeight-(menuItemHeight * scale + 20 * scale));
			} 
			menuLayer.addChild(button);
		}
		menuLayer.setPosition(position);
		menuLayer.autoRelease(true);
		menuLayer.setDoubleTapEnabled(true);	
		return menuLayer;
	}
}
