// Stand-in for the Unity Ads SDK: only its version, the stand-in's own.
package com.unity3d.ads.android;

public class UnityAds {
	public static String getSDKVersion() {
		return "standin-1.0";
	}
}
