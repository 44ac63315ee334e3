// Stand-in for the studio SDK's OnPurchaseListener: told the result of a purchase.
package com.common.android;

public interface OnPurchaseListener {
	void onIabPurchaseFinished(IapResult result, PurchaseBean info);
}
