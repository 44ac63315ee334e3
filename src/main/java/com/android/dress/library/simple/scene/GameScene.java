/*
 * Runs the dressing screen for one model. It draws the background and the model, adds the menu
 * layers from Globals.menus, and applies the model's default outfit; as the menus call onDress, it
 * swaps clothing sprites in and out by category tag. Actions that use Android UI are posted as
 * messages to MainHandler on the main looper: the restart and reset dialogs, the share choice and
 * saving a capture. Before a screenshot the menus are hidden and tag records what should follow.
 * onDirectorScreenCaptured then picks the message and brings the menus back. The scene listens to
 * Director lifecycle events until the restart dialog is confirmed.
 */
package com.android.dress.library.simple.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Toast;

import com.android.dress.library.simple.BaseGameScene;
import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.DressTextureInfoWrapper;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.conflict.Conflict;
import com.android.dress.library.simple.menu.BaseDressMenu;
import com.android.dress.library.simple.menu.Menu;
import com.android.dress.library.simple.menu.MyLayer;
import com.android.dress.library.simple.menu.ScrollDressMenu;
import com.android.dress.library.simple.utils.NodeUtils;
import com.cyterix.android_dress_fairytale2.R;
import com.cyterix.android_dress_fairytale2.scene.ChooseScene;
import com.evlelor.ads.AdLoadingLayerBase;
import com.evlelor.ads.KLoadingLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameScene extends BaseGameScene implements Director.IDirectorLifecycleListener{
	
	
	public static final String TAG = "GameScene";
	
	/**
	 * Message codes for MainHandler; MSG_SCREENSHOT and MSG_DIRECTLYSHARE are also the values used
	 * for tag.
	 */
	public static final int MSG_ONFINISH = 1;
	public static final int MSG_ONRESET = 2;
	public static final int MSG_SHARED = 3;
	public static final int MSG_SCREENSHOT = 4;
	public static final int MSG_DIRECTLYSHARE = 5;
	
	/**
	 * whether this scene still handles its messages
	 */
	protected boolean isRunning= true;
	
	/**
	 * Bound to the main looper, so the dialogs and toasts built in handleMessage run on the UI
	 * thread even when the request comes from the engine's thread.
	 */
	public MainHandler handler;
	/**
	 * The capture target. copyTocache moves the file away, so each capture method sets this path
	 * again before calling makeScreenshot.
	 */
	protected File snapFile;
	protected Menu dressMenu;
	
	/**
	 * The user's menu visibility, toggled by double tap. Screenshots hide the menus without
	 * changing this value, and the menus come back afterwards only if it is true.
	 */
	private boolean showMenu;
	/**
	 * Every menu layer, so all of them can be shown or hidden together.
	 */
	protected List<MyLayer> menuLayers;
	
	public static final String BG = "bg";

	/**
	 * Selects what follows a capture: MSG_DIRECTLYSHARE, MSG_SCREENSHOT, or any other value (0
	 * from shared) for the share-choice dialog.
	 */
	private int tag;
	
	public GameScene(ModelBean model) {
		
		super(model);
		Director.getInstance().addLifecycleListener(this);
		handler = new MainHandler(Director.getInstance().getContext().getMainLooper());
		this.model = model;
		showMenu = true;
		setDoubleTapEnabled(true);
		playBGMusic();
		Sprite bg = NodeUtils.getSpriteJPG("image/" + model.getName() + "/bg.jpg");
		bg.setPosition(0, layer.getHeight());
		// Any failure while tagging is ignored, and the background is then added without a tag.
		try{
			bg.setTag(dressTag.get(BG));
		}catch(Exception e){
		}
		layer.addChild(bg);
		
		// Menus are added before initModel, so dressMenu is already set when setDefaultByCategory
		// updates its index.
		this.addMenuBar();
		this.initModel();
	}
	
	@Override
	public void onDress(DressItemInfoWrapper itemInfo) {
		if(itemInfo != null){
			if(itemInfo.category != null){
				// Every sprite of a category carries that category's tag, so removing all children
				// with that tag clears the item worn before the new one is added.
				Integer tag = dressTag.get(itemInfo.category);
				Node[] removeNodes = tag != null ? layer.getChildren(tag) : null;
				if(tag != null && removeNodes != null){
					for(Node n : removeNodes){
						layer.removeChild(n, true);
					}
				}
			}
			
			/**
			 * 创建要添加的服装
			 */
			List<Sprite> sprites = this.getSpritePNG(model.getName(), itemInfo);
			// Each conflict is given the item and its new sprites; a conflict that throws is
			// skipped so that the remaining ones still run.
			for(Conflict c : Globals.conflicts){
				try{
					c.doConflict(itemInfo, sprites);
				} catch( Exception e) {
					
				}
			}
			//添加服装
			for(Sprite s : sprites){
				layer.addChild(s);
			}
		}
	}
	
	@Override
	public void onDressNoConFlict(DressItemInfoWrapper itemInfo){
		if(itemInfo != null){
			
			List<Sprite> sprites = this.getSpritePNG(model.getName(), itemInfo);
				
			for(Sprite s : sprites){
				layer.addChild(s);
			}
		}
	}

	protected void initModel() {
		Sprite modelSprite = NodeUtils.getSpritePNG("image/" + model.getName() + "/model.png");
		// Model coordinates plus the model's own offset; y is flipped from the layer height, as it
		// is for the clothing.
		modelSprite.setPosition(
				this.model.getX() + Globals.COORD_OFFSET_X + this.model.getOffsetX(),
				this.layer.getHeight() - Globals.COORD_OFFSET_Y - this.model.getY() - this.model.getOffsetY());
		this.layer.addChild(modelSprite ,10);
		// Only the keys of the default-dress map are read here, one category at a time.
		Iterator<Map.Entry<String, int[]>> iterator=this.model.getDefaultDress().entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String, int[]> entry=iterator.next();
			String key=entry.getKey();
			this.setDefaultByCategory(key);
		}
	}
	
	@Override
	public void setDefaultByCategory(String category){
		super.setDefaultByCategory(category);
		if(dressMenu!=null){
			// After a category's default is restored, the dress menu's index for that category is
			// set to 1.
			dressMenu.setDressIndex(category, 1);
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e){
		// Each double tap flips the stored visibility and shows or hides all menu layers to match.
		if(showMenu){
			showMenu = false;
			this.hideMenu();
		} else {
			showMenu = true;
			this.showMenu();
		}
		return false;
	}
	
	/**
	 * 
	 * @param model
	 * @param item
	 * @return 根据服装的信息创建Sprite列表
	 */
	protected List<Sprite> getSpritePNG(String model, DressItemInfoWrapper item){
		List<Sprite> sprites = new ArrayList<Sprite>();
		// One sprite is created for each texture entry of the item, in order.
		for(DressTextureInfoWrapper t : item.textures){
			Texture2D texture ;
			// Backgrounds are JPG and placed relative to the layer's top edge without model
			// offsets; every other category is PNG and is shifted by COORD_OFFSET and by the
			// model's offsets.
			if (item.category.equals(BG)) {
				texture = NodeUtils.getTextureJPG(
						"image/" + model + "/" + item.category + "/" + t.name + ".jpg");
			} else {
				texture = NodeUtils.getTexturePNG("image/" + model + "/" + item.category + "/" + t.name + ".png");
			}
			//apply hue,saturation,brightness
			if(item.hue != 0 || item.saturation != 0 || item.brightness != 0){
				texture = NodeUtils.applyHSB(texture, item.hue, item.saturation, item.brightness);
			}
			Sprite sprite = NodeUtils.getSpriteTex(texture);
			if (item.category.equals(BG)) {
				sprite.setPosition(
					t.position[0] * Globals.COORD_SCALE,
					this.layer.getHeight() - t.position[1] * Globals.COORD_SCALE);
			} else {
				// Example: position (40, 60), COORD_SCALE 1, COORD_OFFSET (0, 0), model offsets
				// (5, 10) and layer height 480 give x 45 and y 410.
				sprite.setPosition(
						t.position[0] * Globals.COORD_SCALE + Globals.COORD_OFFSET_X + this.model.getOffsetX(),
						this.layer.getHeight() - Globals.COORD_OFFSET_Y - t.position[1] * Globals.COORD_SCALE
						- this.model.getOffsetY());
			}
			// Each texture carries its own order, so the pieces of one item can sit at different
			// depths.
			sprite.setZOrder(t.order);
			// onDress later uses this tag to find and remove the category's sprites; sprites of a
			// category with no tag are never removed that way.
			if(item.category != null && this.dressTag.get(item.category) != null){
				sprite.setTag(this.dressTag.get(item.category));
			}
			sprites.add(sprite);
		}
		return sprites;
	}
	
	private void addMenuBar(){
		menuLayers = new ArrayList<MyLayer>();
		for(Menu menu : Globals.menus){
			// The menu is registered with this scene before it builds its layer.
			menu.registerGameScene(this);
			MyLayer layer=menu.createMenu();
			menuLayers.add(layer);
			this.addChild(layer);
			// If more than one menu is a dress menu, the last one in Globals.menus becomes
			// dressMenu.
			if(menu instanceof ScrollDressMenu || menu instanceof BaseDressMenu){
				this.dressMenu=menu;
			}
		}
	}

	public class MainHandler extends Handler{
		
		private AlertDialog dialog;
		
		public MainHandler(Looper looper) {
			super(looper);
		}
		
		@Override  
        public void handleMessage(Message msg) {
        	// Messages that arrive after the scene stops running, or while one of its dialogs is
        	// on screen, are dropped rather than held.
        	if(isRunning  && (dialog == null || dialog != null &&  !dialog.isShowing())){
        		switch(msg.what){
        		case MSG_ONFINISH:
        			AlertDialog.Builder builder = new AlertDialog.Builder(Director.getInstance().getContext())
            		.setTitle(R.string.str_title_restart)
            		.setMessage(R.string.str_restart);
            		
            		builder.setPositiveButton(R.string.str_yes,
            				new android.content.DialogInterface.OnClickListener() {
            					public void onClick(DialogInterface dialog, int which) {
            						// Switches to the choose-screen track only when music is on.
            						if (Globals.musicOn) {
            							AudioManager.stopBackgroundMusic();
            							AudioManager.playBackgroundMusic("sound/chooseBGMusic.mp3", false, -1);
            						}
            						// Cleared before leaving so messages still queued for this
            						// scene are ignored, and the Director stops calling it.
            						isRunning = false;
            						Director.getInstance().removeLifecycleListener(GameScene.this);
            						
            						// The screen is left through the ad loading layer; its
            						// callback replaces the scene with ChooseScene and then clears
            						// itself, so it cannot fire again on a later loading.
            						AdLoadingLayerBase.showAds(KLoadingLayer.class, true);
                                	//after loading done,it will call the callback method
            						AdLoadingLayerBase.loadingDoneCallback = new AdLoadingLayerBase.OnExitCallback(){

										@Override
										public void onExitCallback() {
											Director.getInstance().replaceScene(new ChooseScene());
											AdLoadingLayerBase.loadingDoneCallback = null;
										}};
                            		
            					}
            				});
            		
            		builder.setNegativeButton(R.string.str_no,
            				new android.content.DialogInterface.OnClickListener() {
            					public void onClick(DialogInterface dialog, int which) {
            						
            					}
            				});
            		dialog = builder.create();
            		dialog.show();
        			break;
        		case MSG_ONRESET:
        			AlertDialog.Builder builder_reset = new AlertDialog.Builder(Director.getInstance().getContext())
            		.setTitle(R.string.str_title_Reset)
            		.setMessage(R.string.str_Reset);
            		
            		builder_reset.setPositiveButton(R.string.str_yes,
            				new android.content.DialogInterface.OnClickListener() {
            					public void onClick(DialogInterface dialog, int which) {
            						resetModel();
            					}
            				});
            		
            		builder_reset.setNegativeButton(R.string.str_no,
            				new android.content.DialogInterface.OnClickListener() {
            					public void onClick(DialogInterface dialog, int which) {
            						
            					}
            				});
            		dialog = builder_reset.create();
            		dialog.show();
        			break;
        		case MSG_SHARED:
        			AlertDialog.Builder builder_shared = new AlertDialog.Builder(Director.getInstance().getContext())
            		.setTitle(R.string.str_title_share);
            		// The listener remembers the last selected row.
            		final ChoiceOnClickListener choiceLis=new ChoiceOnClickListener();
            		builder_shared.setSingleChoiceItems(R.array.strs_share, 0, choiceLis);
            		builder_shared.setPositiveButton(R.string.str_yes,
            				new android.content.DialogInterface.OnClickListener() {
            					public void onClick(DialogInterface dialog, int which) {
            						
            						int choice=choiceLis.getWhich();
            						// Row 0 shares the capture; any other row saves it.
            						if(choice==0){
            							doShare();
            						}else{
            							copyTocache();
            						}
            					}
            				});
            		
            		builder_shared.setNegativeButton(R.string.str_no,
            				new android.content.DialogInterface.OnClickListener() {
            					public void onClick(DialogInterface dialog, int which) {
            						
            					}
            				});
            		dialog = builder_shared.create();
            		dialog.show();
        			break;
        		case MSG_SCREENSHOT:
    				// Saves the capture straight away, with no dialog.
    				copyTocache();
        			break;
        		case MSG_DIRECTLYSHARE:
        			doShare();
        			break;
        		}
        	}
        	
        } 
	}
	
	private class ChoiceOnClickListener implements android.content.DialogInterface.OnClickListener{
		/**
		 * Starts at 0 to match the first row preselected in the dialog, so pressing yes without
		 * touching the list shares.
		 */
		private int which=0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which=which;
		}

		public int getWhich() {
			return which;
		}
	}
	
	@Override
	public void onFinish() {
		handler.sendEmptyMessage(MSG_ONFINISH);
	}
	
	@Override
	public void onReset(){
		handler.sendEmptyMessage(MSG_ONRESET);
	}
	
	/**
	 * reset the model
	 */
	private void resetModel(){
		// Every category in Globals.dressType goes back to its default, which also resets the
		// dress menu index through setDefaultByCategory.
		for(String category:Globals.dressType){
			setDefaultByCategory(category);
		}
	}
	
	/**
	 * copy the snapshot to the cache dir
	 */
	private void copyTocache(){
		// nanoTime in the name keeps successive saves from overwriting each other.
		final String file = Globals.cacheDIR + "/" + String.format("dress-%s.png",System.nanoTime());

		// The rename moves the capture away from dress.png; when renameTo returns false, the file
		// stays at its old path and a failure toast is shown.
		if(this.snapFile.renameTo(new File(file))){
			Toast.makeText(Director.getInstance().getContext(), R.string.str_SavedSucc, Toast.LENGTH_LONG).show();
			
			// The media-scan broadcast is sent from the activity's UI thread so that the saved
			// image is indexed.
			final Uri data = Uri.parse("file://" + file);
			((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable(){
 
				@Override
				public void run() {
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					scanIntent.setData(data);
					Director.getInstance().getContext().sendBroadcast(scanIntent);
				}});
			
		}else{
			Toast.makeText(Director.getInstance().getContext(), R.string.str_SavedFailed, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 分享
	 */
	private void doShare(){
		// Sharing is handed to whichever receiver listens for Globals.STR_BROADCAST, along with
		// the capture's path.
		Intent intent = new Intent(Globals.STR_BROADCAST);
		intent.putExtra(Globals.STR_BROADCAST_TYPE, Globals.BROADCAST_SHARED);
		intent.putExtra(Globals.STR_FILEPATH,this.snapFile.getPath());
		Director.getInstance().getContext().sendBroadcast(intent);
	}

	/**
	 * play background music
	 */
	@Override
	public void playBGMusic(){
		if(Globals.musicOn){
			// Each model has its own track, named after the model.
			AudioManager.playBackgroundMusic("sound/" + model.getName() + ".mp3", false, -1);
		}
	}
	
	@Override
	public void shared(){
		// Runs on a Director thread; tag 0 makes the capture open the share-choice dialog.
		tag = 0;
		Director.getInstance().runThread(new Runnable(){

			@Override
			public void run() {
				// Set again because copyTocache may have moved the previous capture away.
				snapFile = new File(Globals.cacheDIR + "/dress.png");
		    	
		    	//hide the menu bar
		    	hideMenu();
		    	
		    	Director.getInstance().makeScreenshot(snapFile.getPath(),layer);
			}});
	}
	
	@Override
	public void onDirectorEnded() {
		
	}

	@Override
	public void onDirectorPaused() {
		
	}

	@Override
	public void onDirectorResumed() {
		if(Globals.musicOn){
			// Starts the model's track again when the Director resumes.
			AudioManager.playBackgroundMusic("sound/" + model.getName() + ".mp3", false, -1);
		}
	}
	
	@Override
	public void onDirectorScreenCaptured(String path) {
		// The choice was stored in tag by the method that started this capture.
		if(tag == MSG_DIRECTLYSHARE){
			handler.sendEmptyMessage(MSG_DIRECTLYSHARE);
		} else if(tag == MSG_SCREENSHOT){
			handler.sendEmptyMessage(MSG_SCREENSHOT);
		} else{
			handler.sendEmptyMessage(MSG_SHARED);
		}
		//show the menubar
		if(showMenu){
			showMenu();
		}
		
	}
	private void showMenu(){
		for(Layer layer:menuLayers){
			layer.setVisible(true);
		}
	}
	private void hideMenu(){
		for(Layer layer:menuLayers){
			layer.setVisible(false);
		}
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		
	}

	@Override
	public void onSurfaceCreated() {
		
	}

	@Override
	public void onSurfaceDestroyed() {
		
	}

	@Override
	public void screenshot() {
		// Unlike shared, this capture runs on the caller's thread.
		tag = MSG_SCREENSHOT;
    	snapFile = new File(Globals.cacheDIR + "/dress.png");
    	
    	//hide the menu bar
    	hideMenu();
    	
    	Director.getInstance().makeScreenshot(snapFile.getPath(), layer);
	}

	@Override
	public void directlyShare() {
		// Makes onDirectorScreenCaptured send MSG_DIRECTLYSHARE, which shares without showing the
		// choice dialog.
		tag = MSG_DIRECTLYSHARE;
    	snapFile = new File(Globals.cacheDIR + "/dress.png");
    	
    	//hide the menu bar
    	hideMenu();
    	
    	Director.getInstance().makeScreenshot(snapFile.getPath(), layer);
	}
	
}
