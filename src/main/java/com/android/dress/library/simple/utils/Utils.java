package com.android.dress.library.simple.utils;

public class Utils {

	/**
	 * The uniform scale that fits the design size into the window, e.g. a 1600x1200 window and an
	 * 800x480 design give 2.
	 */
	public static float calculateScaleRate(float width, float height, float designWidth, float designHeight) {
		return Math.min(width / designWidth, height / designHeight);
	}
}
