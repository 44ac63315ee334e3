// Stand-in for the Vungle ad SDK: only its version, the stand-in's own.
package com.vungle.sdk;

public class VunglePub {
	public static String getVersionString() {
		return "standin-1.0";
	}
}
