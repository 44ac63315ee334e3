// Stand-in for the studio SDK's LaunchActivity: the base Activity, with a billing side that answers unpaid.
package com.common.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class LaunchActivity extends Activity {
	/** Billing response code: the store's billing is not available. */
	public static final int BILLING_UNAVAILABLE = 3;

	private static final List<PurchaseBean> owned = new ArrayList<>();
	private static int purchaseResponse = BILLING_UNAVAILABLE;

	public abstract int getPlatformCode();

	public abstract boolean getDebugMode();

	public abstract boolean enableEvent();

	/** For tests only: the SKUs owned and the response code of a purchase (0 lets it succeed). */
	public static void setBillingForTest(int response, String... ownedSkus) {
		purchaseResponse = response;
		owned.clear();
		for (String sku : Arrays.asList(ownedSkus))
			owned.add(new PurchaseBean(sku));
	}

	/** Answers with a successful result and the purchases owned. */
	public void onQuery(boolean querySkuDetails, OnQueryListener listener) {
		listener.onQueryInventoryFinished(new IapResult(IapResult.OK), new Inventory(new ArrayList<>(owned)));
	}

	/** Fails with the billing response code unless a test let purchases succeed. */
	public void onPurchase(String sku, String type, OnPurchaseListener listener) {
		if (purchaseResponse != IapResult.OK) {
			listener.onIabPurchaseFinished(new IapResult(purchaseResponse), null);
			return;
		}
		PurchaseBean bean = new PurchaseBean(sku);
		owned.add(bean);
		listener.onIabPurchaseFinished(new IapResult(IapResult.OK), bean);
	}
}
