/*
 * Holds static helpers for the ad setup. One reads the screen size class from the configuration,
 * one reads application meta-data entries from the package manager, and one builds a version
 * string for the ads SDK and the ad networks it bundles.
 */
package com.common.android.ads.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.inmobi.commons.InMobi;
import com.sponsorpay.SponsorPay;
import com.unity3d.ads.android.UnityAds;
import com.vungle.sdk.VunglePub;

public class AdsTools
{
	/**
	 * Whether the device has a large or xlarge screen
	 */
	@SuppressLint("NewApi")
	public static boolean isTablet(Context context)
	{
		// Masking with SCREENLAYOUT_SIZE_MASK keeps only the size class and drops the other layout
		// bits. The literal 4 is the value of Configuration.SCREENLAYOUT_SIZE_XLARGE.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * Get a meta-data value of the application, or null if it is missing
	 */
	public static String getMetaData(Context context, String key)
	{
		// Stays null if the package lookup fails, the app has no meta-data bundle, or the key is
		// absent.
		String value = null;
		ApplicationInfo info = null;
		try
		{
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			if (bundle != null)
			{
				Object valueObj = bundle.get(key);
				if (valueObj != null)
				{
					// Values that are not strings are turned into text, so an integer meta-data
					// value of 5 comes back as "5".
					value = valueObj.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e)
		{

		}
		return value;
	}

	/**
	 * Get the versions of the ads SDK and the bundled ad networks
	 */
	public static String getVersion()
	{
		// Gives pipe-separated "name:version" pairs with no trailing pipe. Some versions are fixed
		// literals and the rest are read from the SDK classes at run time.
		StringBuilder sb = new StringBuilder();
		sb.append("AdsSDK:").append("1.2.1").append("|");
		sb.append("Chartboost:").append("v5.5.3").append("|");
		sb.append("InMobi:").append(InMobi.getVersion()).append("|");
		sb.append("MMSDK:").append("5.4.0-c325424f.a").append("|");
		sb.append("Mopub:").append("4.0.0").append("|");
		sb.append("Fyber:").append(SponsorPay.RELEASE_VERSION_STRING).append("|");
		sb.append("Adcolony:").append("v2.2.2_r2").append("|");
		sb.append("Vungle:").append(VunglePub.getVersionString()).append("|");
		sb.append("Unity:").append(UnityAds.getSDKVersion());
		return sb.toString();
	}
}
