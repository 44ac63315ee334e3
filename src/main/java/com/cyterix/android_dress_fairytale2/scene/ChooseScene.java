package com.cyterix.android_dress_fairytale2.scene;

import android.content.Intent;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.MoreGames;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.scene.ChooseScene_page;
import com.android.dress.library.simple.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Model-selection scene built on ChooseScene_page. The constructor adds a frame overlay, a
 * model-name sprite, black bars on both sides and a more-games button. addModel fills a
 * PageControl with one page per model. The page callbacks keep pagePointer and the name texture in
 * step with the visible page, and scale pages while they are dragged.
 */
public class ChooseScene extends ChooseScene_page {

	/**
	 * This value is both the name sprite's tag and its z-order.
	 */
	private static final int TAG_MODELNAME = 10;
	private Sprite modelName;

	public ChooseScene() {
		super();
		WYSize s = Director.getInstance().getWindowSize();

		Sprite spriteMask = Sprite.make(NodeUtils.getTexturePNG("ui/choose_2.png"));

		spriteMask.setAnchor(0, 1);
		spriteMask.setScale(Globals.RES_SCALE);
		spriteMask.setRelativeAnchorPoint(true);
		spriteMask.setPosition(WYPoint.make(Globals.BLACKEDGING_WIDTH, s.height - Globals.BLACKEDGING_HEIGHT));
		addChild(spriteMask, 3);

		// From here on modelName is non-null, so addModelName only swaps its texture.
		modelName = Sprite.make(NodeUtils.getTexturePNG("ui/1.png"));
		modelName.setPosition(s.width / 2 + Globals.BLACKEDGING_WIDTH, 125 * Globals.RES_SCALE
                +Globals.BLACKEDGING_HEIGHT);
		modelName.setScale(Globals.RES_SCALE);
		modelName.setTag(TAG_MODELNAME);
		addChild(modelName, TAG_MODELNAME);

		// Opaque black bars of BLACKEDGING_WIDTH at z 99 cover the left and right edges above the
		// scene content.
		ColorLayer maskLayer_Left = ColorLayer.make(new WYColor4B(0, 0, 0, 255));
		maskLayer_Left.setContentSize(Globals.BLACKEDGING_WIDTH, Globals.DESIGN_HEIGHT);
		maskLayer_Left.setAnchor(0, 1);
		maskLayer_Left.setRelativeAnchorPoint(true);
		maskLayer_Left.setPosition(0, s.height);
		addChild(maskLayer_Left, 99);

		ColorLayer maskLayer_Right = ColorLayer.make(new WYColor4B(0, 0, 0, 255));
		maskLayer_Right.setContentSize(Globals.BLACKEDGING_WIDTH, Globals.DESIGN_HEIGHT);
		maskLayer_Right.setAnchor(0, 1);
		maskLayer_Right.setRelativeAnchorPoint(true);
		maskLayer_Right.setPosition(s.width - Globals.BLACKEDGING_WIDTH, s.height);
		addChild(maskLayer_Right, 99);

        // The selector calls moregameCallback(String) by signature string with the argument
        // "flag". Renaming the method breaks the button.
        Button button = Button.make(NodeUtils.getSpritePNG("ui/ui/btn_more.png"), null, null,
                null, new TargetSelector(this, "moregameCallback(String)",
                new String[] { "flag" }));
		// The y position uses the literal 480, the design height, rather than the window height.
		button.setPosition(WYPoint.make(button.getWidth() / 2+22, 480-button.getHeight()/2-1));
		addChild(button, 100);
	}
	
	public void moregameCallback(String flag) {
		Intent intent = new Intent(Director.getInstance().getContext(),
				MoreGames.class);
		Director.getInstance().getContext().startActivity(intent);
	}

	@Override
	protected void addModel() {
		WYSize s = Director.getInstance().getWindowSize();

		addRestoreBtn();
		
		// The control opens at the stored pagePointer, and the name sprite is set to match that
		// page.
		pageControl = PageControl.make();
		pageControl.setInitialPage(pagePointer);
		addModelName(pagePointer);

		pageControl.setPageSpacing(-10);
		pageControl.setCallback(this);
		pageControl.setScale(.4f * Globals.RES_SCALE);
		pageControl.setTag(LOCK_TAG);
		pageControl.setPosition(pageControl.getPositionX() + Globals.BLACKEDGING_WIDTH, -30 * Globals.RES_SCALE);
		for (ModelBean m : Globals.models) {

            Texture2D lockTex=Texture2D.make("ui/lock.png");
            lockTex.autoRelease();

			// For each model, a locked one uses image 1 with a centered lock overlay, and an
			// unlocked one uses image 0.
			Texture2D tex1 = Texture2D.make(m.getChooseIMG()[0]);
			tex1.autoRelease();
			tex1.loadTexture();
			Texture2D tex2 = Texture2D.make(m.getChooseIMG()[1]);
			tex2.autoRelease();
			tex2.loadTexture();
			Sprite modelSprite;
			if(m.isLock()){
				 modelSprite = Sprite.make(tex2);
				 Sprite lock = Sprite.make(lockTex);
				 lock.setPosition(modelSprite.getBoundingBox().size.width/2, modelSprite.getBoundingBox().size.height/2);
				 modelSprite.addChild(lock);
            }else{
                 modelSprite = Sprite.make(tex1);
            }
			pageControl.addPage(modelSprite);
		}

		
		addChild(pageControl, 2);

		Sprite sprite_ribbon = Sprite.make(NodeUtils.getTexturePNG("ui/ribbon.png"));
		sprite_ribbon.setPosition(s.width / 2 + Globals.BLACKEDGING_WIDTH, 225 * Globals.RES_SCALE
                +Globals.BLACKEDGING_HEIGHT );
		sprite_ribbon.setScale(Globals.RES_SCALE);
		addChild(sprite_ribbon, 4);

	}

	private void addModelName(int index) {
		if (modelName == null) {
			WYSize s = Director.getInstance().getWindowSize();
			modelName = Sprite.make(NodeUtils.getTexturePNG("ui/" + Globals.models.get(index).getName() + ".png"));
			modelName.setPosition(s.width / 2, 200);
			modelName.setScale(Globals.RES_SCALE);
			modelName.setTag(TAG_MODELNAME);
		} else {
			modelName.setTexture(NodeUtils.getTexturePNG("ui/" + Globals.models.get(index).getName() + ".png"));
		}
	}

	@Override
	public void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset) {
		WYSize s = Director.getInstance().getWindowSize();
		// rate is the offset as a fraction of half the window width. With an 800-wide window,
		// offset 0 gives scale 2.0, offset 200 gives 1.5, and any offset of 400 or more gives 1.0.
		float rate = Math.abs(offset) / (s.width / 2);
        Node page = Node.from(pagePointer);
		page.setScale(1.0f + (1 - Math.min(1, rate)) * 1.0f);
	}

	@Override
	public void onPageChanged(int pageControlPointer, int index) {
		// pagePointer is stored so that a rebuilt PageControl starts on this page.
		pagePointer = index;
		addModelName(index);
	}

}
