/*
 * Abstract base for clothing menus that adds no state and repeats Menu's abstract layer-building
 * and click handlers for subclasses to fill in.
 */
package com.android.dress.library.simple.menu;

import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.MenuItemBean;

import java.util.List;

/**
 * dress菜单的基类
 */
public abstract class BaseDressMenu extends Menu {


	public BaseDressMenu(List<MenuItemBean> menuItems) {
		super(menuItems);		
	}
	
	public abstract MyLayer createMenu();
	
	public abstract void onClick(String category);
	
	public abstract void onClick(DressItemInfoWrapper itemInfo);
	
	public abstract void onClick(MenuItemBean menuItemBean);
}
