/*
 * Single-model variant of the scroll dress menu that builds the same arrow-framed scroll area but
 * shows only the categories allowed for the current model. The model's name picks one of the fixed
 * category lists, so registerGameScene must run before createMenu. Item buttons carry their
 * MenuItemBean and send taps to the inherited onClick(Object) dress cycle.
 */
package com.android.dress.library.simple.menu;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.MenuItemBean;
import com.android.dress.library.simple.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.utils.TargetSelector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 配装选项（具体）
 */
public class ScrollDressMenu_single extends ScrollDressMenu {

	/**
	 * Each array lists the categories shown for one model, and array n-1 belongs to the model
	 * named "n".
	 */
	private final static String[] MENUITEM_1 = { "top", "bottom", "dress",
		    "hairwear", "necklace", "earrings", "bracelet", "hold", "shoes" };
	
	private final static String[] MENUITEM_2 = { "top", "bottom", "dress",
		    "hairwear", "necklace", "earrings", "hold", "bracelet", "shoes" };
	
	private final static String[] MENUITEM_3 = { "top", "bottom", "dress",
		    "hairwear", "necklace", "earrings", "bracelet", "hold", "shoes" };
	
	private final static String[] MENUITEM_4 = { "top", "bottom", "dress",
		    "hairwear", "necklace", "earrings", "bracelet", "hold", "shoes" };
	
	private final static String[] MENUITEM_5 = { "top", "bottom", "dress",
		    "hairwear", "necklace", "earrings", "bracelet", "hold", "shoes" };
	
	private final static String[] MENUITEM_6 = { "top", "bottom", "dress",
			"hairwear", "necklace", "earrings", "bracelet", "hold", "wings",
			"shoes" };

	private final static String[] MENUITEM_7 = { "top", "bottom", "tail",
			"fins", "hairwear", "necklace", "earrings", "bracelet", "hold",
			"friends" };
	
	private final static String[] MENUITEM_8 = { "top", "bottom_prince",
			"hairwear", "brooch", "hold", "prince_shoes", "saddle", "bit" };
	
	
	/**
	 * There are eight rows, so only model names 1 to 8 resolve, and anything else throws while the
	 * menu is built.
	 */
	private final static String[][] MENUITEMS = { MENUITEM_1, MENUITEM_2, MENUITEM_3, MENUITEM_4,
											MENUITEM_5, MENUITEM_6, MENUITEM_7, MENUITEM_8};
	
	
	public ScrollDressMenu_single(List<MenuItemBean> menuItems, int width,
			int height, int menuItemHeight, int menuItemWidth) {
		super(menuItems, width, height, menuItemHeight, menuItemWidth);
	}

	@Override
	public MyLayer createMenu() {
		dressIndex = new HashMap<String, Integer>();
		float scale = Globals.RES_SCALE;
		MyLayer menuLayer = new MyLayer();
		menuLayer.setAnchor(0, 1);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(menuWidth, menuHeight);
		// The arrow textures come from a different folder than in the parent menu.
		topButton = Button.make(NodeUtils
				.getSpritePNG("ui/ui/up.png"), null, null, null,
				new TargetSelector(this, "onClick(String)",
						new String[] { "top" }));
		topButton.setScale(Globals.RES_SCALE);
		topButton.setPosition(menuLayer.getWidth() / 2, menuLayer.getHeight()
				- topButton.getHeight() / 2);
		menuLayer.addChild(topButton);
		topButton.setVisible(false);
		layer = ScrollableLayer.make();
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
		
		// 模型名为从1开始的序号，选出该模型可用的类别
		String[] arrays = MENUITEMS[Integer.parseInt(gameScene.getModel().getName().trim())-1];
		// Only membership is tested, so buttons follow the order of menuItems, not the order of
		// the chosen array; rows that differ only in the order of "hold" and "bracelet" produce
		// the same layout.
		List<String> items = Arrays.asList(arrays);


		// Counts shown buttons only, so filtered-out items leave no gap.
		int index = 0;
		for (int i = 0; i < menuItems.size(); i++) {
			
			MenuItemBean bean = menuItems.get(i);
			if(items.contains(bean.getName())) {
				Button button = createButton(menuItems.get(i).getTextures()[0], menuItems.get(i));
				// x is inset by 20 * RES_SCALE, and y is index * menuItemHeight * RES_SCALE plus
				// 20 * RES_SCALE, so height 100 at scale 1 gives 20, 120, 220 with no extra gap
				// between items.
				button.setPosition(20 * Globals.RES_SCALE, menuItemHeight * Globals.RES_SCALE * index + 20
						* Globals.RES_SCALE);
				index++;
				layer.addScrollableChild(button);
			}
			
		}

		bottomButton = Button.make(NodeUtils
				.getSpritePNG("ui/ui/down.png"), null, null, null,
				new TargetSelector(this, "onClick(String)",
						new String[] { "bottom" }));
		
		bottomButton.setScale(Globals.RES_SCALE);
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
	 * Overloads the inherited String version: a tap passes the whole bean to onClick(Object)
	 * instead of a name to onClick(String), and only a normal texture is set.
	 */
	protected Button createButton(String texturePath, MenuItemBean menu) {
		Button button = Button.make(NodeUtils
				.getSpritePNG(texturePath), null, null, null,
				new TargetSelector(this, "onClick(Object)",new Object[] {menu}));
		button.setScale(Globals.RES_SCALE);
		button.setRelativeAnchorPoint(true);
		button.setAnchor(0, 1);
		return button;
	}

	
}
