// Stand-in for the engine's PrefUtil: boolean preferences in the app's SharedPreferences.
package com.wiyun.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;

public class PrefUtil {
	private static SharedPreferences prefs() {
		Context c = Director.getInstance().getContext();
		return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
	}

	public static boolean getBoolPref(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void setBoolPref(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
}
