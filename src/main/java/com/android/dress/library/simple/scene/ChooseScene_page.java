/*
 * Shows the models as swipeable pages in a PageControl, with left and right arrow buttons and an
 * optional restore button laid over it. addModel adds one page per entry in Globals.models, in
 * list order, so a page index from the control is also an index into that list. onPageChanged
 * keeps pagePointer and the arrows' visibility in step with the current page. Each arrow asks the
 * control for the page next to pagePointer. Tapping a page either starts a purchase for a locked
 * model or opens the chosen model through directScene.
 */
package com.android.dress.library.simple.scene;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.utils.NodeUtils;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.Map;

public class ChooseScene_page  extends BaseChooseScene implements PageControl.IPageControlCallback {

	private static final String TAG = "ChooseModelScene";
	
	protected static final String STR_LEFT = "left";
	protected static final String STR_RIGHT = "right";
	/**
	 * Every node this class adds to the scene is given this tag.
	 */
	protected static final int LOCK_TAG = 99;

	protected PageControl pageControl;
	/**
	 * Index of the page currently shown. addModel resets it, onPageChanged updates it, and the
	 * arrow clicks read it.
	 */
	protected int pagePointer = 0;
	private Button btn_left;
	private Button btn_right;
	
	public ChooseScene_page() {
		super();
		Texture2D bgtex = Texture2D.make("ui/choose.jpg");
		bgtex.autoRelease();
		Sprite bg = Sprite.make(bgtex);
		bg.setAnchor(0, 1);
		bg.setRelativeAnchorPoint(true);
		bg.setPosition(WYPoint.make(0, layer.getHeight()));
		layer.addChild(bg ,1);
		
	}
	
	@Override
	protected void addRestoreBtn() {
		// The restore button is added straight to the scene in window coordinates, not to the page
		// control.
		WYSize s = Director.getInstance().getWindowSize();
		if(Globals.restoreButton != null){
			Button restore = Button.make(
					NodeUtils.getSpritePNG(Globals.restoreButton.getImages()[0]),
					null,null,null,
					new TargetSelector(this, "onClick(String)", new String[]{STR_RESTORE}));
			restore.setScale(Globals.RES_SCALE);
			restore.setRelativeAnchorPoint(true);
			restore.setAnchor(0, 1);
			
			// Design coordinates are scaled and then shifted past the black edge. With x 10,
			// COORD_OFFSET_X 0, RES_SCALE 1.5 and BLACKEDGING_WIDTH 20, the left edge lands at 35.
			// The y value is flipped from the window height in the same way.
			restore.setPosition(Globals.restoreButton.getX() * Globals.RES_SCALE + Globals.COORD_OFFSET_X * Globals.RES_SCALE +
					Globals.BLACKEDGING_WIDTH,
					s.height - Globals.restoreButton.getY() * Globals.RES_SCALE - Globals.COORD_OFFSET_Y * Globals.RES_SCALE
					- Globals.BLACKEDGING_HEIGHT);
			restore.setTag(LOCK_TAG);
			this.addChild(restore ,9);
		}
	}

	@Override
	protected void addModel() {
		
		// Reset so that a rebuilt page control starts on the first page, which matches the left
		// arrow being hidden below.
		pagePointer = 0;
		this.addRestoreBtn();
		pageControl = PageControl.make();
		pageControl.setInitialPage(pagePointer);
		pageControl.setPageSpacing(0);
		pageControl.setCallback(this);
		pageControl.setScale(Globals.RES_SCALE);
		pageControl.setTag(LOCK_TAG);
		for(ModelBean m : Globals.models){
			Sprite modelSprite = null;
			Texture2D lockTex = Texture2D.make("ui/lock.png");
			lockTex.autoRelease();
			Texture2D tex1 = Texture2D.make(m.getChooseIMG()[0]);
			tex1.autoRelease();
			tex1.loadTexture();
			Texture2D tex2 = Texture2D.make(m.getChooseIMG()[1]);
			tex2.autoRelease();
			tex2.loadTexture();
			// Locked models show their second image under a centred lock icon; unlocked models
			// show their first image.
			if(m.isLock()){
				modelSprite = Sprite.make(tex2);
				
				Sprite lock = Sprite.make(lockTex);
				lock.setPosition(modelSprite.getBoundingBox().size.width / 2,
						modelSprite.getBoundingBox().size.height / 2);
				modelSprite.addChild(lock);
			} else {
				modelSprite = Sprite.make(tex1);
			}
			// Pages are added in Globals.models order, which onPageClicked relies on when it maps
			// an index back to a model.
			pageControl.addPage(modelSprite);
		}
		this.addChild(pageControl ,2);
		
		
		WYSize s = Director.getInstance().getWindowSize();
		
		btn_left = Button.make(
				NodeUtils.getSpritePNG("ui/left_button.png"),
				null,null,null,
				new TargetSelector(this, "onClick(String)", new String[]{STR_LEFT}));
		btn_left.setAnchor(0, 1);
		btn_left.setTouchPriority(1);
		
		//is first page,the left button is invisible
		btn_left.setVisible(false);
		btn_left.setScale(Globals.RES_SCALE);
		// The arrow sits 20 scaled units in from the left black edge, vertically around the middle
		// of the window.
		btn_left.setPosition(Globals.BLACKEDGING_WIDTH + 20 *Globals.RES_SCALE ,
				s.height / 2 + btn_left.getHeight() / 2);
		btn_left.setTag(LOCK_TAG);
		
		this.addChild(btn_left ,3);
		
		btn_right = Button.make(
				NodeUtils.getSpritePNG("ui/right_button.png"),
				null,null,null,
				new TargetSelector(this, "onClick(String)", new String[]{STR_RIGHT}));
		btn_right.setAnchor(0, 1);
		btn_right.setTouchPriority(1);
		
		btn_right.setScale(Globals.RES_SCALE);
		btn_right.setTag(LOCK_TAG);
		// With only one model there is no next page, so the right arrow starts hidden.
		btn_right.setVisible(Globals.models.size() > 1);
		
		this.addChild(btn_right ,3);
		
		// The right arrow's left edge is its own width plus 20 scaled units in from the right,
		// less twice the black edge; its y reuses the left arrow's height.
		btn_right.setPosition(s.width - Globals.BLACKEDGING_WIDTH * 2 - btn_right.getWidth() - 20 *Globals.RES_SCALE,
				s.height / 2 + btn_left.getHeight() / 2);
	}

	@Override
	public void onClick(String tag){
		if(tag.equals(STR_LEFT)){
			// Moves one page relative to pagePointer; the new index reaches this class through
			// onPageChanged.
			pageControl.gotoPage(pagePointer - 1, 0.5f);
		} else if(tag.equals(STR_RIGHT)){
			pageControl.gotoPage(pagePointer + 1, 0.5f);
		} else if(tag.equals(STR_RESTORE)){
			
			this.purchaseType = PurchaseType.restore;
			
			handler.sendEmptyMessage(MSG_RESTORE);
		}
	}
	
	
	@Override
	public void onPagePositionChanged(int pageControlPointer, int pagePointer,
			float offset) {
		
	}
	
	
	@Override
	public void onPageChanged(int pageControlPointer, int index) {
		// Index 0 is checked first; with a single model it is also the last page.
		if( index == 0){
			btn_left.setVisible(false);
			btn_right.setVisible(Globals.models.size() > 1);
		} else if(index == Globals.models.size() - 1){
			btn_right.setVisible(false);
			btn_left.setVisible(true);
		} else {
			btn_right.setVisible(true);
			btn_left.setVisible(true);
		}
		// Stored last, so the next arrow click moves from this page.
		pagePointer = index;
	}
	
	@Override
	public void onPageClicked(int pageControlPointer, int index) {
		// The index selects the matching model because pages were added in Globals.models order.
		ModelBean model = Globals.models.get(index);
		//if is locked,then purchase
		if(model.isLock()){
			
			// Set before MSG_PURCHASE is sent, in the same way that onClick sets restore before
			// MSG_RESTORE.
			this.purchaseType = PurchaseType.purchase;
			
			Map<String, String> params = new HashMap<String, String>();
	        params.put("IAP ID", Globals.STR_PURCHASE);
			FlurryAgent.logEvent("IAP - 1 - Popup Shown", params);
			handler.sendEmptyMessage(MSG_PURCHASE);
		} else{
			directScene(model);
		}
	}
	
}
