// Stand-in for the studio SDK's PurchaseBean: one purchase, by SKU.
package com.common.android;

public class PurchaseBean {
	public String mSku;

	public PurchaseBean(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
