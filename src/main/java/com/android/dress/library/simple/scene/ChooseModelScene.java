/*
 * Builds the model-choice screen as a fixed set of buttons over a full-screen background, with one
 * button for each entry in Globals.models. A locked model's button shows its second image with a
 * lock icon centred on it. Tapping a locked model logs an analytics event and asks the handler to
 * start a purchase. Tapping an unlocked model goes straight to directScene. The restore button's
 * tap arrives through onClick(String) and requests a restore.
 */
package com.android.dress.library.simple.scene;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.ModelBean;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.Map;

public class ChooseModelScene extends BaseChooseScene{

	private static final String TAG = "ChooseModelScene";
	
	public ChooseModelScene() {
		super();
		Texture2D bgtex = Texture2D.make("ui/choose.jpg");
		bgtex.autoRelease();
		Sprite bg = Sprite.make(bgtex);
		bg.setAnchor(0, 1);
		bg.setRelativeAnchorPoint(true);
		// Anchor (0,1) pins the top-left corner, so placing it at the layer height puts the image
		// flush with the layer's top edge.
		bg.setPosition(WYPoint.make(0, layer.getHeight()));
		layer.addChild(bg ,0);
		
	}

	@Override
	protected void addModel() {
		this.addRestoreBtn();
		for(ModelBean m : Globals.models){
			Button button = null;
			Texture2D lockTex = Texture2D.make("ui/icon/lock.png");
			lockTex.autoRelease();
			Texture2D tex1 = Texture2D.make(m.getChooseIMG()[0]);
			tex1.autoRelease();
			Texture2D tex2 = Texture2D.make(m.getChooseIMG()[1]);
			tex2.autoRelease();
			if(m.isLock()){
				
				// A locked button uses the second image for both of its first two states, so the
				// lock overlay is what marks it as locked.
				button = Button.make( Sprite.make(tex2), Sprite.make(tex2), null, null,
						new TargetSelector(this, "onClick(Object)", new Object[]{m}));
				
				Sprite lock = Sprite.make(lockTex);
				lock.setPosition(button.getBoundingBox().size.width / 2, button.getBoundingBox().size.height / 2);
				lock.setTag(LOCK_TAG);
				button.addChild(lock);
			} else {
				button = Button.make( Sprite.make(tex1), Sprite.make(tex2), null, null,
						new TargetSelector(this, "onClick(Object)", new Object[]{m}));
				
			}
			
			button.setAnchor(0, 1);
			button.setRelativeAnchorPoint(true);
			// Choose coordinates count down from the top, so y is flipped: with layer height 480,
			// chooseY 100 and COORD_OFFSET_Y 0, the button's top edge sits at 380.
			button.setPosition(WYPoint.make(m.getChooseX() + Globals.COORD_OFFSET_X,
					layer.getHeight() - m.getChooseY() -Globals.COORD_OFFSET_Y));
			button.setTag(LOCK_TAG);
			layer.addChild(button ,1);
		}
	}
	
	@Override
	public void onClick(String name){
		this.purchaseType = PurchaseType.restore;
		handler.sendEmptyMessage(MSG_RESTORE);
	}
	
	
	/**
	 * The selector built in addModel passes the ModelBean itself as the argument, so the cast sees
	 * the model that was tapped.
	 */
	public void onClick(Object _model){
		ModelBean model= (ModelBean)_model;
		//if is locked,then purchase
		if(model.isLock()){
			Map<String, String> params = new HashMap<String, String>();
	        params.put("IAP ID", Globals.STR_PURCHASE);
			FlurryAgent.logEvent("IAP - 1 - Popup Shown", params);
			handler.sendEmptyMessage(MSG_PURCHASE);
		} else{
			directScene(model);
		}
	}

}
