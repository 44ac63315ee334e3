/*
 * Base scene for choosing a model: it adds a restore-purchases button, an exit prompt on back, and
 * in-app purchase and restore handling. User actions and billing callbacks only set fields such as
 * purchaseType, dialogContent and model, then post a message code; MainHandler on the main looper
 * builds the dialogs, starts the inventory query, or shows the ad loading layer that then replaces
 * this scene with a GameScene. Messages arriving while a dialog is showing are dropped. A
 * successful purchase or restore of the configured product id unlocks every model, sets
 * Globals.closeAds, broadcasts a banner removal request and calls addModel again.
 */
package com.android.dress.library.simple.scene;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dress.library.simple.BaseLayer;
import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.utils.NodeUtils;
import com.common.android.IapResult;
import com.common.android.Inventory;
import com.common.android.LaunchActivity;
import com.common.android.OnPurchaseListener;
import com.common.android.OnQueryListener;
import com.common.android.PurchaseBean;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.cyterix.android_dress_fairytale2.R;
import com.flurry.android.FlurryAgent;
import com.evlelor.ads.AdLoadingLayerBase;
import com.evlelor.ads.KLoadingLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.TargetSelector;

public abstract class BaseChooseScene extends Scene implements Director.IDirectorLifecycleListener, OnPurchaseListener, OnQueryListener {
	/**
	 * Tag of the restore button and any other node the subclass tags with it; removeNode(LOCK_TAG)
	 * clears them all after a successful billing result.
	 */
	protected static final int LOCK_TAG = 99;
	protected static final String STR_RESTORE = "restore";
	/**
	 * Message codes for MainHandler, one case each.
	 */
	protected static final int MSG_FINISH = 1;
	protected static final int MSG_RESTORE = 2;
	protected static final int MSG_RESTORE_RETURN = 3;
	protected static final int MSG_PURCHASE = 4;
	protected static final int MSG_DIRECT = 5;
	protected BaseLayer layer = new BaseLayer();
	/**
	 * Which flow started the current billing request; both callbacks choose their result text by
	 * it, and nothing shows no result dialog.
	 */
	protected PurchaseType purchaseType;
	/**
	 * Text set by the billing callbacks and shown when MSG_RESTORE_RETURN is handled.
	 */
	protected String dialogContent;
	protected MainHandler handler;
	protected Dialog dialog;
	protected ModelBean model;
	protected LaunchActivity activity;
	private static final String TAG = "BaseChooseScene";
	public final static String STR_FLURRYRESULT = "Result";
	public final static String STR_FLURRYRESULT_OK = "Purchase OK";
	public final static String STR_FLURRYRESULT_UNAVAILABLE = "Billing Unavailable";
	public final static String STR_FLURRYRESULT_CANDELED = "User Canceled";
	public final static String STR_FLURRYRESULT_OTHER = "OTHER";

	public enum PurchaseType {
		nothing, restore, purchase
	}

	public BaseChooseScene() {
		Director.getInstance().addLifecycleListener(this);
		purchaseType = PurchaseType.nothing;
		// Bound to the main looper, so dialog work posted from engine or billing callbacks runs on
		// the UI thread.
		handler = new MainHandler(Director.getInstance().getContext().getMainLooper());
		addChild(layer);
		if (Globals.musicOn) {
			AudioManager.playBackgroundMusic("sound/chooseBGMusic.mp3", false, -1);
		}
		// addModel runs inside this constructor, before activity is assigned and before subclass
		// field initializers run, so overrides must not rely on either.
		addModel();
		activity = (LaunchActivity) Director.getInstance().getContext();
	}

	/**
	 * Adds nothing when the config had no restore element.
	 */
	protected void addRestoreBtn() {
		if (Globals.restoreButton != null) {
			Button restore = Button.make(NodeUtils.getSpritePNG(Globals.restoreButton.getImages()[0]), null,
					null, null, new TargetSelector(this, "onClick(String)", new String[] { STR_RESTORE }));
			restore.setRelativeAnchorPoint(true);
			restore.setAnchor(0, 1);
			// Config y counts from the top, so it is flipped against the layer height; with anchor
			// (0,1) the button's top-left sits there, e.g. height 800, y 50 and offset 0 give 750.
			restore.setPosition(Globals.restoreButton.getX() + Globals.COORD_OFFSET_X, layer.getHeight()
					- Globals.restoreButton.getY() - Globals.COORD_OFFSET_Y);
			restore.setTag(LOCK_TAG);
			restore.setTouchPriority(90);
			layer.addChild(restore, 90);
		}
	}

	/**
	 * Clears the global config collections and ends the analytics session, then kills the app's
	 * own process.
	 */
	private void onFinish() {
		Globals.menus.clear();
		Globals.models.clear();
		Globals.conflicts.clear();
		Globals.dressInfo.clear();
		AnalyticsCenter.getInstace().endSession();
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	protected abstract void addModel();

	/**
	 * Searches both the scene and its layer, since tagged nodes may be attached to either.
	 */
	protected void removeNode(int tag, boolean cleanup) {
		Node[] nodes = getChildren(tag);
		if (nodes != null) {
			for (Node n : nodes) {
				this.removeChild(n, cleanup);
			}
		}

		nodes = layer.getChildren(tag);
		if (nodes != null) {
			for (Node n : nodes) {
				layer.removeChild(n, cleanup);
			}
		}
	}

	protected class MainHandler extends Handler {

		public MainHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			if (dialog == null || !dialog.isShowing()) {
				switch (msg.what) {
				case MSG_FINISH:
					AlertDialog.Builder builder = new AlertDialog.Builder(Director.getInstance().getContext())
							.setTitle(R.string.str_title_exit).setMessage(R.string.str_exit);

					builder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onFinish();
						}
					});
					builder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

					dialog = builder.create();
					dialog.show();
					break;
				case MSG_RESTORE:
					// Not cancelable; it stays until onQueryInventoryFinished dismisses it, and
					// the query result comes back through this scene as listener.
					ProgressDialog pDialog = new ProgressDialog(Director.getInstance().getContext());
					pDialog.setCancelable(false);
					pDialog.setMessage(Director.getInstance().getContext().getResources().getString(R.string.str_wait));
					dialog = pDialog;
					pDialog.show();
					activity.onQuery(false, BaseChooseScene.this);
					break;
				case MSG_RESTORE_RETURN:
					AlertDialog.Builder rBuilder = new AlertDialog.Builder(Director.getInstance().getContext())
							.setMessage(dialogContent);
					rBuilder.setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog = rBuilder.create();
					dialog.show();
					break;
				case MSG_PURCHASE:
					AlertDialog.Builder pBuilder = new AlertDialog.Builder(Director.getInstance().getContext())
							.setTitle(R.string.str_purchaseConfirmTitle).setMessage(R.string.str_purchaseConfirm);

					pBuilder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Start a purchase session.
							FlurryAgent.logEvent("IAP - 2 - Purchase Started");
							// purchaseType is set only when the user confirms, so the result
							// callback reports purchase messages.
							purchaseType = PurchaseType.purchase;
							activity.onPurchase(Globals.STR_PURCHASE, "Managed", BaseChooseScene.this);
						}
					});
					pBuilder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

					dialog = pBuilder.create();
					dialog.show();
					FlurryAgent.logEvent("IAP - 2 - Purchase Started");
					break;
				case MSG_DIRECT:
					// The ad loading layer is shown first; its exit callback swaps in the game
					// scene for the model stored by directScene, then clears the static callback
					// so it cannot fire for a later loading screen.
					AdLoadingLayerBase.showAds(KLoadingLayer.class, true);
					AdLoadingLayerBase.loadingDoneCallback = new AdLoadingLayerBase.OnExitCallback() {

						public void onExitCallback() {
							Director.getInstance().replaceScene(new GameScene(model));
							AdLoadingLayerBase.loadingDoneCallback = null;
						}
					};

					break;
				}
			}
		}
	}

	public void directScene(ModelBean model) {
		this.model = model;
		handler.sendEmptyMessage(MSG_DIRECT);
	}

	@Override
	protected boolean onBackButton() {
		handler.sendEmptyMessage(MSG_FINISH);

		return false;
	}

	@Override
	public void onSurfaceCreated() {

	}

	@Override
	public void onSurfaceChanged(int width, int height) {

	}

	@Override
	public void onSurfaceDestroyed() {

	}

	@Override
	public void onDirectorEnded() {

	}

	/**
	 * Called through the restore button's TargetSelector with STR_RESTORE; any other tag does
	 * nothing.
	 */
	public void onClick(String tag) {
		if (tag.equals(STR_RESTORE)) {
			purchaseType = PurchaseType.restore;
			handler.sendEmptyMessage(MSG_RESTORE);
		}
	}

	@Override
	public void onDirectorPaused() {

	}

	@Override
	public void onDirectorResumed() {

	}

	@Override
	public void onDirectorScreenCaptured(String path) {

	}

	@Override
	public void onIabPurchaseFinished(IapResult result, PurchaseBean info) {
		if (result.isSuccess()) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
			}

			// Lock nodes are removed for any successful purchase, but models unlock only when the
			// sku matches Globals.STR_PURCHASE; addModel runs either way.
			removeNode(LOCK_TAG, false);
			if (info.getSku().equals(Globals.STR_PURCHASE)) {
				Globals.closeAds = true;

				// 购买成功后，请求隐藏广告
				Intent intent = new Intent(Globals.STR_BROADCAST);
				intent.putExtra(Globals.STR_BROADCAST_TYPE, Globals.BROADCAST_REMOVEBANNER);
				Director.getInstance().getContext().sendBroadcast(intent);

				for (ModelBean model : Globals.models) {
					model.setLock(false);
				}
				// In purchase mode dialogContent is only set and no message is posted; restore
				// mode posts MSG_RESTORE_RETURN to show it.
				switch (purchaseType) {
				case purchase:
					dialogContent = Director.getInstance().getContext().getString(R.string.purchase_success);
					break;
				case restore:
					dialogContent = Director.getInstance().getContext().getString(R.string.restore_success);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
					break;
				}
			}
			addModel();
		} else {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			switch (purchaseType) {
			case purchase:
				// billing response codes
				switch (result.getResponse()) {
				case 1:
					dialogContent = Director.getInstance().getContext().getString(R.string.purchase_failed);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
					break;
				case 3:
					dialogContent = Director.getInstance().getContext()
							.getString(R.string.billing_not_supported_message);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
					break;
				case 4:
					dialogContent = Director.getInstance().getContext().getString(R.string.str_purchasUnavailable);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
					break;
				case 10:
					dialogContent = Director.getInstance().getContext().getString(R.string.str_networkclose);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
					break;
				default:
					dialogContent = Director.getInstance().getContext().getString(R.string.purchase_failed);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
				}
				break;
			case restore:
				dialogContent = Director.getInstance().getContext().getString(R.string.str_restoreError);
				handler.sendEmptyMessage(MSG_RESTORE_RETURN);
				break;
			}
		}
	}

	@Override
	public void onQueryInventoryFinished(IapResult result, Inventory inv) {

		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}

		// Restore reports success even with no purchases; then the loop below changes nothing.
		if (result.isSuccess()) {
			switch (purchaseType) {
			case purchase:
				dialogContent = Director.getInstance().getContext().getString(R.string.purchase_success);
				break;
			case restore:
				dialogContent = Director.getInstance().getContext().getString(R.string.restore_success);
				handler.sendEmptyMessage(MSG_RESTORE_RETURN);
				break;
			}
			// Every owned purchase removes the lock nodes and calls addModel; only the configured
			// sku also unlocks models and hides ads.
			for (PurchaseBean i : inv.getAllPurchases()) {
				removeNode(LOCK_TAG, false);
				if (i.getSku().equals(Globals.STR_PURCHASE)) {
					Globals.closeAds = true;
					// 购买成功后，请求隐藏广告
					Intent intent = new Intent(Globals.STR_BROADCAST);
					intent.putExtra(Globals.STR_BROADCAST_TYPE, Globals.BROADCAST_REMOVEBANNER);
					Director.getInstance().getContext().sendBroadcast(intent);

					for (ModelBean model : Globals.models) {
						model.setLock(false);
					}
				}
				addModel();
			}
		} else {
			switch (purchaseType) {
			case purchase:
				// billing response codes
				switch (result.getResponse()) {
				case 1:
					dialogContent = Director.getInstance().getContext().getString(R.string.purchase_failed);
					break;
				case 3:
					dialogContent = Director.getInstance().getContext()
							.getString(R.string.billing_not_supported_message);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
					break;
				case 4:
					dialogContent = Director.getInstance().getContext().getString(R.string.str_purchasUnavailable);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
					break;
				case 10:
					dialogContent = Director.getInstance().getContext().getString(R.string.str_networkclose);
					handler.sendEmptyMessage(MSG_RESTORE_RETURN);
					break;
				default:
					dialogContent = Director.getInstance().getContext().getString(R.string.purchase_failed);
				}
				break;
			case restore:
				dialogContent = Director.getInstance().getContext().getString(R.string.str_restoreError);
				handler.sendEmptyMessage(MSG_RESTORE_RETURN);
				break;
			}
		}
	}

}
