/*
 * Vertical scrolling dress menu: createMenu stacks one button per menu item in a scrollable layer
 * framed by up and down arrow buttons. Tapping an item hands the scene the next dress of that
 * item's category from a per-category cycle. The arrows scroll by half an item height, and
 * onEndFling shows or hides each arrow depending on whether the list can scroll further that way.
 */
package com.android.dress.library.simple.menu;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.MenuItemBean;
import com.android.dress.library.simple.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.List;

/**
 * 配装选项（具体）
 */
public class ScrollDressMenu extends Menu implements
		ScrollableLayer.IScrollableLayerCallback {

	protected ScrollableLayer layer;
	protected int menuItemHeight;
	protected int menuItemWidth;
	protected int menuWidth;
	protected int menuHeight;
	protected Button topButton,bottomButton;

	public ScrollDressMenu(List<MenuItemBean> menuItems, int panelwidth,
			int panelHeight,int menuItemHeight,int menuItemWidth) {
		super(menuItems);
		this.menuItemHeight = menuItemHeight;
		this.menuItemWidth = menuItemWidth;
		this.menuWidth = panelwidth;
		this.menuHeight = panelHeight;
		Director.getInstance().getWindowSize();
	}

	@Override
	public MyLayer createMenu() {
		// Recreated on each build, so cycle positions start over whenever the menu is rebuilt.
		dressIndex = new HashMap<String, Integer>();
		float scale = Globals.RES_SCALE;
		MyLayer menuLayer = new MyLayer();
		menuLayer.setAnchor(0, 1);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(menuWidth, menuHeight);
		topButton = Button.make(NodeUtils
				.getSpritePNG("ui/icon/up.png"), null, null, null,
				new TargetSelector(this, "onClick(String)",
						new String[] { "top" }));
		topButton.setScale(Globals.RES_SCALE);
		topButton.setPosition(menuLayer.getWidth() / 2, menuLayer.getHeight()
				- topButton.getHeight() / 2);
		menuLayer.addChild(topButton);
		topButton.setVisible(false);
		layer = ScrollableLayer.make();
		// Leaves room for the two arrow buttons, one arrow height each.
		layer.setContentSize(menuWidth, menuHeight - topButton.getHeight() * 2);
		layer.setRelativeAnchorPoint(true);
		layer.setAnchor(0, 1);
		layer.setVertical(true);
		layer.setCallback(this);
		layer
				.setPosition(0, menuLayer.getHeight() - topButton.getHeight()
						- 10 * scale);
		layer.setBottomMargin(25 * scale);

		menuLayer.addChild(layer);

		// Each item button uses texture 0 as normal and texture 1 as pressed; y grows by
		// (menuItemHeight + 20) * RES_SCALE per item, so height 100 at scale 1 gives 0, 120, 240.
		for (int i = 0; i < menuItems.size(); i++) {
			Button button = Button.make(NodeUtils
					.getSpritePNG(menuItems.get(i).getTextures()[0]),
					NodeUtils.getSpritePNG(menuItems.get(i).getTextures()[1]),
					null, null, new TargetSelector(this, "onClick(Object)",
							new Object[] { menuItems.get(i) }));
			button.setScale(Globals.RES_SCALE);
			
			button.setPosition(0, menuItemHeight * Globals.RES_SCALE * i + i * 20
					* Globals.RES_SCALE);
			
			button.setRelativeAnchorPoint(true);
			button.setAnchor(0, 1);
			layer.addScrollableChild(button);
		}

		bottomButton = Button.make(NodeUtils
				.getSpritePNG("ui/icon/down.png"), null, null, null,
				new TargetSelector(this, "onClick(String)",
						new String[] { "bottom" }));
		
		bottomButton.setScale(Globals.RES_SCALE);
		// Placed below the scroll area: the area's y minus its height, half an arrow height and a
		// 10-unit gap.
		bottomButton.setPosition(menuLayer.getWidth() / 2, layer.getPositionY()
				- layer.getHeight() - topButton.getHeight() / 2 - 10
				* scale);
		menuLayer.addChild(bottomButton);
		menuLayer.setPosition(position);
		menuLayer.autoRelease(true);
		menuLayer.setDoubleTapEnabled(true);
		return menuLayer;
	}

	/**
	 * Tap target of the item buttons; the object is cast to MenuItemBean and its name is used as
	 * the category.
	 */
	public void onClick(Object obj) throws Exception {
		if(gameScene == null) {
			throw new Exception("ScrollDressMenu not register the GameScene!");
		}

		MenuItemBean menuItem = (MenuItemBean) obj;
		gameScene.onDress(getDress(menuItem.getName()));
	}

	// 依次循环返回该类别的下一件服装
	private DressItemInfoWrapper getDress(String category) {
		List<DressItemInfoWrapper> dresses = dressesInfo.get(category);
		Integer index = dressIndex.get(category);

		DressItemInfoWrapper info = null;
		// A missing or empty list gives null, which onClick(Object) still passes to onDress.
		if (dresses != null && !dresses.isEmpty()) {
			if (index == null) {
				index = 1;
				dressIndex.put(category, index);
				info = dresses.get(0);
			} else {
				// The stored value is the 1-based position of the item last returned and wraps
				// once it reaches the list size: with three dresses, successive calls return
				// indexes 0, 1, 2, 0 and store 1, 2, 3, 1.
				index = index <= (dresses.size() - 1) ? index : 0;
				index += 1;
				dressIndex.put(category, index);
				info = dresses.get((index - 1));
			}
		}
		return info;
	}
	
	@Override
	public void onClick(String category) {
		// The step is half an item height by integer division, capped at the scrollable distance:
		// height 100, extent 400 and visible height 300 give min(50, 100) = 50.
		float point = menuItemHeight / 2;
		if (category.equals("bottom")) {
			point = Math.min(point, layer.getScrollExtent().height
					- layer.getBoundingBox().size.height);
			// "bottom" moves the offset forward, and any other value, such as "top", moves it
			// back.
			layer.setOffsetY(layer.getOffsetY() + point);
		} else {
			point = Math.min(point, layer.getScrollExtent().height
					- layer.getBoundingBox().size.height);
			layer.setOffsetY(layer.getOffsetY() - point);
		}
		// Reuses the fling handler so the arrows also update after a button-driven scroll.
		onEndFling(layer.getPointer());
	}
	
	@Override
	public void onClick(DressItemInfoWrapper itemInfo) {
		
	}

	@Override
	public void onClick(MenuItemBean menuItemBean) {
		
	}

	@Override
	public void onEndFling(int layerPointer) {
		if (topButton != null && layer.getOffsetY() < 1) {
			topButton.setVisible(false);
		} else if (topButton != null) {
			topButton.setVisible(true);
		}
		if (bottomButton != null
				&& layer.getOffsetY() >= (layer.getScrollExtent().height - layer
						.getBoundingBox().size.height - 3)) {
			bottomButton.setVisible(false);
		} else if (bottomButton != null) {
			bottomButton.setVisible(true);
		}
	}

	@Override
	public void onScrollOffsetChanged(int layerPointer) {
	}

	@Override
	public void onScrollableChildNotVisible(int layerPointer, int childPointer) {
	}

	@Override
	public void onStartFling(int layerPointer) {
	}

	public int getMenuItemWidth() {
		return menuItemWidth;
	}

	public int getMenuItemHeight() {
		return menuItemHeight;
	}

	public int getMenuWidth() {
		return menuWidth;
	}

	public int getMenuHeight() {
		return menuHeight;
	}

}
