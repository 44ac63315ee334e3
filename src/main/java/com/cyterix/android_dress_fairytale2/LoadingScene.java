/*
 * Shows a loading screen with a background image and a spinner while a worker thread fills
 * Globals. The worker parses the model list from config.xml and each model's JSON dress data,
 * starts a purchase query, creates the cache directory and registers the dress and settings menus.
 * The spinner's action sequence and the worker each call nextStep once. A shared counter makes
 * only the later of the two replace this scene with ChooseScene. The purchase callback turns ads
 * off and unlocks every model when the purchase SKU is owned.
 */
package com.cyterix.android_dress_fairytale2;

import android.os.Environment;

import com.android.dress.library.simple.BaseLayer;
import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.MenuItemBean;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.conflict.Conflict_Dress;
import com.android.dress.library.simple.menu.ScrollDressMenu_single;
import com.android.dress.library.simple.parser.JSONParser;
import com.android.dress.library.simple.parser.XMLConfigParser;
import com.android.dress.library.simple.utils.NodeUtils;
import com.common.android.IapResult;
import com.common.android.Inventory;
import com.common.android.LaunchActivity;
import com.common.android.OnQueryListener;
import com.common.android.PurchaseBean;
import com.cyterix.android_dress_fairytale2.menu.SettingMenu_princess;
import com.cyterix.android_dress_fairytale2.scene.ChooseScene;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.Hypotrochoid;
import com.wiyun.engine.actions.ProgressBy;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.transitions.RightPushInTransition;
import com.wiyun.engine.types.WYHypotrochoidConfig;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class LoadingScene extends Scene implements OnQueryListener, Director.IDirectorLifecycleListener, Action.Callback
{
	public static final String TAG = "LoadingScene";
	/**
	 * Set once onQueryInventoryFinished has run, whatever the outcome of the query.
	 */
	private boolean queryReturn;
	/**
	 * Set when the progress bar action stops; directScene switches scenes only while it is true.
	 */
	private boolean animFinish;
	// The spinner and the loading thread each end in nextStep; the later of the two moves on.
	private int stepsLeft = 2;
	
	private WYHypotrochoidConfig m_ellipse;
	private ParticleSystem emitter;
	/**
	 * onStop compares the pointer of a stopped action with this one and with progress to tell
	 * which animation ended.
	 */
	private Hypotrochoid hypotrochoid;
	private ProgressBy progress;
	/**
	 * Container that addChildToLayer and showProgressBar add nodes to.
	 */
	protected BaseLayer layer;
	
	public LoadingScene(String resId)
	{
		Texture2D _texture2D = Texture2D.make(resId);
		Sprite _spr = Sprite.make(_texture2D);
		// Placed at fixed coordinates, while the spinner below is centred from getWidth().
		_spr.setPosition(400, 240);
		addChild(_spr);
		
        _texture2D = Texture2D.make("ui/loadingPage/round.png");
        _spr = Sprite.make(_texture2D);
        _spr.setPosition(getWidth() * 0.5f, 135);
        // The spinner turns 90 degrees every 0.8 s, three times, so nextStep fires after 2.4 s and
        // 270 degrees.
        addChild(_spr, 2);
        // "nextStep" is invoked by name once the spinner has finished
        _spr.runAction(Sequence.make(Repeat.make(RotateBy.make(0.8f, 90), 3),
        				CallFunc.make(this, "nextStep")));
        
		// Read before the worker starts; true when no preference has been saved yet.
		Globals.musicOn = PrefUtil.getBoolPref("music", true);
		// Parsing, cache setup and menu creation run off the render thread. initGameData comes
		// last because the dress menu is built from the parsed data; ChooseScene waits for it.
		Director.getInstance().runThread(new Runnable() {

			@Override
			public void run()
			{
				// parserConfig returns an empty list on failure, so the loop below then runs zero
				// times.
				Globals.models = parserConfig();
				for(ModelBean model : Globals.models)
				{
					Map<String, List<DressItemInfoWrapper>> m = parserJson(model.getJson());
					// A model whose JSON cannot be read yields null and gets no dressInfo entry.
					if(m != null)
						Globals.dressInfo.put(model.getName(), m);
				}
				// Owned purchases unlock the models in onQueryInventoryFinished.
				((LaunchActivity) Director.getInstance().getContext()).onQuery(false, LoadingScene.this);

				Globals.cacheDIR = new File(Environment.getExternalStorageDirectory().toString() + "/FairyTale/");
				// mkdirs also creates any missing parent directories.
				Globals.cacheDIR.mkdirs();
		        initGameData();
		        // The worker's half of the two-step handshake with the spinner.
		        nextStep();
			}});
	}

	/**
	 * Synchronized because the spinner callback and the worker thread both call it, so the
	 * decrement and the test must not interleave. The first call goes from 2 to 1 and returns; the
	 * second reaches 0 and switches scenes.
	 */
	public synchronized void nextStep()
	{
		if(--stepsLeft != 0)
			return;
		Director.getInstance().replaceScene(
				RightPushInTransition.make_2(0.3f, new ChooseScene()));
	}
	
	public void addChildToLayer(Node child)
	{
		layer.addChild(child);
	}

	public void addChildToLayer(Node child, int zOrder, int tag) 
	{
		layer.addChild(child, zOrder, tag);
	}
	
	public void directScene()
	{
		// Switches without a transition, unlike nextStep.
		if(animFinish)
			Director.getInstance().replaceScene(new ChooseScene());
	}
	
	//解析XML配置文件
	private List<ModelBean> parserConfig()
	{
		// Returned empty when parsing throws.
		List<ModelBean> m =new ArrayList<ModelBean>();
		SAXParserFactory sf = SAXParserFactory.newInstance();
		// XMLConfigParser matches on localName, which SAX fills only when namespace-aware.
		sf.setNamespaceAware(true);
		try
		{
			SAXParser sp = sf.newSAXParser();
			XMLConfigParser sh = new XMLConfigParser();
			sp.parse(Director.getInstance().getContext().getAssets().open("config.xml"), sh);
			m = sh.getModels();
		} catch (SAXException e)
		{
			e.printStackTrace();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return m;
	}
	
	private Map<String, List<DressItemInfoWrapper>> parserJson(String jsonfile)
	{
		// Stays null when the asset cannot be opened; the caller skips null maps.
		Map<String, List<DressItemInfoWrapper>> m = null;
		
		try
		{
			InputStream in = Director.getInstance().getContext().getAssets().open(jsonfile);
			JSONParser jParser =new JSONParser();
			m= jParser.parse(in);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return m;
	}
	
	private void initGameData()
	{
		WYSize s = Director.getInstance().getWindowSize();
		//初始化碰撞检查器
		Globals.registerConflict(new Conflict_Dress());
		//初始服装项菜单
		ScrollDressMenu_single dressmenu = new ScrollDressMenu_single(initMenuData(), 
				(int)(64 * Globals.RES_SCALE), 
				(int)(400 * Globals.RES_SCALE), 64,69);
		// Right-aligned inside the black edging. With width 800, no edging, RES_SCALE 1 and a menu
		// width of 80, x = 800 - 0 - 80 - 10 = 710.
		dressmenu.setPosition(s.width - Globals.BLACKEDGING_WIDTH - dressmenu.getMenuWidth() - 10 * Globals.RES_SCALE,
				s.height - Globals.BLACKEDGING_HEIGHT - 30 * Globals.RES_SCALE);
		Globals.registerMenus(dressmenu);
		//初始设置菜单
		SettingMenu_princess settingMenu = new SettingMenu_princess(initSettingMenuData(), 
				(int)(64 * Globals.RES_SCALE), 
				(int)(400 * Globals.RES_SCALE), 64, 69);
		// Mirrors the dress menu on the left edge, offset by 10 scaled pixels.
		settingMenu.setPosition(Globals.BLACKEDGING_WIDTH + 10 * Globals.RES_SCALE,
				s.height - Globals.BLACKEDGING_HEIGHT - 10 * Globals.RES_SCALE);
		Globals.registerMenus(settingMenu);
	}
	
	private List<MenuItemBean> initMenuData()
	{
		List<MenuItemBean> m = new ArrayList<MenuItemBean>();
		MenuItemBean it;	
		// Builds one entry per dress type except "hair", with its icon at "ui/ui/<type>.png"; a
		// type "dress" would map to ui/ui/dress.png.
		for(int i = 0; i < Globals.dressType.length; i++)
		{
			if(!Globals.dressType[i].equals("hair"))
			{
				it = new MenuItemBean(Globals.dressType[i], new String[]{
						"ui/ui/" + Globals.dressType[i] + ".png"
				});
				m.add(it);
			}
		}
		return m;
	}
	
	private List<MenuItemBean> initSettingMenuData()
	{
		List<MenuItemBean> m = new ArrayList<MenuItemBean>();
		// Each item has a numeric id, a name and one or two images. Music gets an on and an off
		// image, email repeats one image, and "back" is added last although its id is 1.
		MenuItemBean it = new MenuItemBean(2, "email", 
				new String[]{
					"ui/ui/email.png",
					"ui/ui/email.png"
				});
		m.add(it);
		it = new MenuItemBean(3, "music", 
				new String[]{
					"ui/ui/sound_on.png",
					"ui/ui/sound_off.png"
				});
		m.add(it);
		it = new MenuItemBean(4, "reset", 
				new String[]{
					"ui/ui/reset.png",
				});
		m.add(it);
		it = new MenuItemBean(1, "back", 
				new String[]{
					"ui/ui/back.png"
				});
		m.add(it);
		return m;
	}
	
	@Override
	public void onQueryInventoryFinished(IapResult result,
			Inventory inv)
	{
		// If the result is null or failed, or there is no inventory or purchase list, nothing is
		// unlocked, but queryReturn is still set.
		if (result != null && result.isSuccess() && inv != null && inv.getAllPurchases() != null)
        {
            for (PurchaseBean item : inv.getAllPurchases()) {
                // The first matching SKU turns ads off and unlocks all models; later purchases
                // would change nothing, so the loop stops.
                if (item.mSku.equals(Globals.STR_PURCHASE)) {
                    Globals.closeAds = true;
                    for (ModelBean model : Globals.models)
                        model.setLock(false);
                    break;
                }
            }
        }
		queryReturn = true;
	}
	
	@Override
	public void onDirectorEnded()
	{
		
	}
	
	@Override
	public void onDirectorPaused()
	{
		
	}
	
	@Override
	public void onDirectorResumed()
	{
		
		
	}
	
	@Override
	public void onDirectorScreenCaptured(String filepath)
	{
		
		
	}
	
	@Override
	public void onSurfaceChanged(int w, int h)
	{
		
	}
	
	@Override
	public void onSurfaceCreated()
	{
	}
	
	@Override
	public void onSurfaceDestroyed()
	{
		
	}

	@Override
	public void onStart(int actionPointer)
	{
		
	}

	@Override
	public void onStop(int actionPointer)
	{
		// Stopped actions are told apart by native pointer. The end of the hypotrochoid starts the
		// progress bar, and the end of the progress bar leads to directScene.
		if(actionPointer == hypotrochoid.getPointer())
		{
			showProgressBar();
		}
		else if(progress.getPointer() == actionPointer)
		{
			animFinish = true;
			directScene();
		}
	}

	@Override
	public void onUpdate(int actionPointer, float progress)
	{
		
	}

	private void showProgressBar()
	{
		Sprite sprite = NodeUtils.getSpritePNG("ui/loadingPage/loading.jpg");
		ProgressTimer pt = ProgressTimer.make(sprite);
		pt.setStyle(3);
		pt.setAnchor(0, 1);
		pt.setRelativeAnchorPoint(true);
		this.addChildToLayer(pt);
		// The anchor is at the top-left corner, so the height is added back to centre the bar.
		// With an 800x480 layer and a 400x40 bar this gives x = 200 and y = (480 - 40) / 2 + 40 =
		// 260, so the bar spans 220 to 260.
		pt.setPosition((this.layer.getWidth() - pt.getWidth()) * 0.5f, 
				(this.layer.getHeight() - pt.getHeight()) * 0.5f + pt.getHeight());
		// Fills by 100 percent over 1.5 s. The callback makes onStop run when it ends.
		progress = ProgressBy.make(1.5f, 100.f);
		progress.setCallback(this);
		pt.runAction(progress);
	}

}
