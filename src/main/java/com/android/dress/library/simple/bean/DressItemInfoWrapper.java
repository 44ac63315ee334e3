/*
 * Plain data holder describing one wearable item and the textures it is drawn from.
 */
package com.android.dress.library.simple.bean;

import java.util.List;

public class DressItemInfoWrapper {
	public String category;
	public String icon;
	public int id;
	public int hue, saturation, brightness;
	/**
	 * Starts true, so an item counts as visible until something sets it otherwise.
	 */
	public boolean isVisible = true; 
	public List<DressTextureInfoWrapper> textures;

	@Override
	public String toString() {
		return "DressItemInfoWrapper [icon=" + icon + ", id="
				+ id + ", category=" + category + ", hue=" + hue + ", saturation=" + saturation 
				+ ", brightness=" + brightness+ "]";
	}
}
