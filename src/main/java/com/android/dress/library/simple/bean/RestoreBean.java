package com.android.dress.library.simple.bean;

/**
 * The restore button of the choice scenes, as config.xml places it.
 */
public class RestoreBean {
	private float x, y;
	private String[] images;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}
}
