// Stand-in for the studio SDK's NewsBlast: the news comes from the studio's server, so nothing shows here.
package com.common.android.newsblast;

import android.content.Context;

public class NewsBlast {
	private static int requests;

	public NewsBlast(Context context, int platformCode) {
	}

	/** Asks the server for news; it can't be reached, so no popup shows. */
	public void doNewsBlast_always() {
		requests++;
	}

	public static int getRequests() {
		return requests;
	}
}
