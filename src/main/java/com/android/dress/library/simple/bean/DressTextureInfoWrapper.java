/*
 * Plain data holder for one texture of an item: its image name, a float position array and a draw
 * order.
 */
package com.android.dress.library.simple.bean;

import java.util.Arrays;

public class DressTextureInfoWrapper {

	public String name;
	public float[] position;
	public int order;
	
	@Override
	public String toString() {
		return "DressTextureInfoWrapper [name=" + name + ", order=" + order + ", position="
				+ Arrays.toString(position) + "]";
	}

}
