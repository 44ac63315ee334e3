// Stand-in for the studio SDK's OnQueryListener: told the result of an inventory query.
package com.common.android;

public interface OnQueryListener {
	void onQueryInventoryFinished(IapResult result, Inventory inv);
}
