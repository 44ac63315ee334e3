/*
 * Builds the settings menu layer as a vertical column of buttons. createMenu sorts the items by
 * their order value and places each button using RES_SCALE. It picks the music button's texture
 * from Globals.musicOn and keeps that button in musicBtn. Both onClick overloads do nothing.
 */
package com.cyterix.android_dress_fairytale2.menu;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.MenuItemBean;
import com.android.dress.library.simple.menu.BaseSettingMenu;
import com.android.dress.library.simple.menu.MyLayer;
import com.wiyun.engine.nodes.Button;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SettingMenu_princess extends BaseSettingMenu {
	protected int menuHeight;
	protected int menuWidth;
	protected int menuItemHeight;
	protected int menuItemWidth;
	
	public SettingMenu_princess(List<MenuItemBean> menuItems, int width, int height, int menuItemHeight, int menuItemWidth) {
		super(menuItems);
		this.menuItemHeight = menuItemHeight;
		this.menuItemWidth = menuItemWidth;
		menuWidth = width;
		menuHeight = height;
	}
	
	public void onClick(MenuItemBean menu) {
	}
	
	public void onClick(DressItemInfoWrapper itemInfo) {

	}
	
	@Override
	public MyLayer createMenu() {
		// dressIndex is replaced with an empty map each time a menu is built.
		dressIndex = new HashMap<>();

		final MyLayer menuLayer = new MyLayer();
		menuLayer.setAnchor(0, 1);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(menuWidth, menuHeight);
		
		// Sorts menuItems ascending by getOrder, so a lower order ends up lower on the layer.
		Collections.sort(menuItems, new Comparator<MenuItemBean>() {

			@Override
			public int compare(MenuItemBean lhs, MenuItemBean rhs) {
				return lhs.getOrder() - rhs.getOrder();
			}
		});
		
		for(int i=0; i< menuItems.size() ; i++){
			Button button;
			
			if(i==0) {
				button = createButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getName());
				// With menuItemHeight 60 and scale 1, the first button is at y=60. Later buttons
				// add 80 plus 20 per index, so i=1 gives 220 and i=2 gives 300.
				button.setPosition(0, menuItemHeight*Globals.RES_SCALE*(i+1)  + i*20*Globals.RES_SCALE);
			}
			else {
				// Music uses texture 0 when music is on and texture 1 when it is off. Every other
				// item uses texture 0.
				if(menuItems.get(i).getName().equals("music"))
					if(Globals.musicOn)
					{
						button = createButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getName());
					    musicBtn = button;
					}
					else{
						button = createButton(menuItems.get(i).getTextures()[1],menuItems.get(i).getName());
						musicBtn = button;
					}
				else
				   button = createButton(menuItems.get(i).getTextures()[0],menuItems.get(i).getName());
				
				button.setPosition(0, menuItemHeight*Globals.RES_SCALE*(i+1)  +  Globals.RES_SCALE*80+i*20*Globals.RES_SCALE );
			}

			
			menuLayer.addChild(button);
		}
		menuLayer.setPosition(position);
		menuLayer.autoRelease(true);
		menuLayer.setDoubleTapEnabled(true);
		return menuLayer;
	}
	
	
}
