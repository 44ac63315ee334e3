/*
 * Shared base for the game's menus: it holds the item list, screen position, registered scene, the
 * scene model's dress lists by category and per-category cycle positions. Subclasses build their
 * layer in createMenu, which creates dressIndex and places the layer at whatever position holds
 * then, so setPosition belongs before it and setDressIndex after it.
 */
package com.android.dress.library.simple.menu;

import com.android.dress.library.simple.BaseGameScene;
import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.MenuItemBean;
import com.android.dress.library.simple.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;
import java.util.Map;

/**
 * 菜单的基类
 */
public abstract class Menu {
	protected List<MenuItemBean> menuItems;
	protected WYPoint position;
	protected BaseGameScene gameScene;
	/**
	 * Keyed by category, and each list is cycled through by the dress menus.
	 */
	protected Map<String, List<DressItemInfoWrapper>> dressesInfo;
	protected Map<String, Integer> dressIndex;



	public Menu(List<MenuItemBean> menuItems) {
		super();
		this.menuItems = menuItems;
	}
	
	public List<MenuItemBean> getItems() {
		return menuItems;
	}
	
	public void registerGameScene(BaseGameScene gameScene) {
		this.gameScene = gameScene;
		// Dress lists are looked up per model by the model's name.
		dressesInfo = Globals.dressInfo.get(this.gameScene.getModel().getName());
	}
	
	public void refreshDressInfo(Map<String, List<DressItemInfoWrapper>> dressesInfo) {
		this.dressesInfo = dressesInfo;
	}
	
	/**
	 * Fails until createMenu has created the map; the dress menus' cycling reads the stored value
	 * as the 1-based position of the item last shown.
	 */
	public void setDressIndex(String category, int index) {
		this.dressIndex.put(category, index);
	}
	
	public abstract void onClick(String category);
	
	public abstract void onClick(DressItemInfoWrapper itemInfo);
	
	public abstract void onClick(MenuItemBean menuItemBean);

	public abstract MyLayer createMenu();

	public void setPosition(float x, float y) {
		position = WYPoint.make(x, y);
	}


	
	/**
	 * Anchor (0, 1) makes later setPosition calls place the button's top-left corner, and a tap
	 * calls onClick(String) with the given name.
	 */
	protected Button createButton(String texturePath, String name) {
		Button button = Button.make(NodeUtils
				.getSpritePNG(texturePath), null, null, null,
				new TargetSelector(this, "onClick(String)", new String[] { name }));
		button.setScale(Globals.RES_SCALE);
		button.setRelativeAnchorPoint(true);
		button.setAnchor(0, 1);
		return button;
	}


}
