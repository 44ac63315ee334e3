// Stand-in for the studio SDK's Inventory: the purchases owned.
package com.common.android;

import java.util.List;

public class Inventory {
	private final List<PurchaseBean> purchases;

	public Inventory(List<PurchaseBean> purchases) {
		this.purchases = purchases;
	}

	public List<PurchaseBean> getAllPurchases() {
		return purchases;
	}
}
