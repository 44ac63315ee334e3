// Stand-in for the studio SDK's AnalyticsCenter: keeps the session state; sends nothing.
package com.common.android.analyticscenter;

import android.app.Activity;

public class AnalyticsCenter {
	private static AnalyticsCenter instance;
	private boolean debugMode, inSession;

	public static AnalyticsCenter getInstace() {
		if (instance == null)
			instance = new AnalyticsCenter();
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void startSession(Activity activity, int type) {
		inSession = true;
	}

	public void endSession() {
		inSession = false;
	}

	public boolean isInSession() {
		return inSession;
	}
}
