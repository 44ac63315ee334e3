/*
 * Holds one model of the game as the config parser fills it in: its place, an offset, where its
 * choice icon sits and that icon's images, the path of its dress JSON and the items it wears by
 * default. Only the lock flag, place and name come in through the constructor. The other fields
 * stay zero or null until their setters run, so a model without a defaultDress element keeps a
 * null map.
 */
package com.android.dress.library.simple.bean;

import java.util.Map;

/**
 * One model of the game as config.xml describes it. Coordinates are already scaled by
 * Globals.COORD_SCALE when the parser sets them.
 */
public class ModelBean {
	/**
	 * True while the model still has to be bought; the parser sets it from the model's iap
	 * attribute, and a purchase clears it through setLock.
	 */
	private boolean lock;
	/**
	 * Already scaled: in ParserTest a config x of 100 arrives here as 75.
	 */
	private float x, y;
	private float offsetX, offsetY;
	private float chooseX, chooseY;
	private String name;
	private String json;
	private String[] chooseIMG;
	/**
	 * Maps a dress type to the numbers of the items worn at the start, e.g. top to {3, 4} for the
	 * config text 3,4.
	 */
	private Map<String, int[]> defaultDress;

	public ModelBean(boolean lock, float x, float y, String name) {
		this.lock = lock;
		this.x = x;
		this.y = y;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public float getChooseX() {
		return chooseX;
	}

	public void setChooseX(float chooseX) {
		this.chooseX = chooseX;
	}

	public float getChooseY() {
		return chooseY;
	}

	public void setChooseY(float chooseY) {
		this.chooseY = chooseY;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String[] getChooseIMG() {
		return chooseIMG;
	}

	public void setChooseIMG(String[] chooseIMG) {
		this.chooseIMG = chooseIMG;
	}

	public Map<String, int[]> getDefaultDress() {
		return defaultDress;
	}

	public void setDefaultDress(Map<String, int[]> defaultDress) {
		this.defaultDress = defaultDress;
	}
}
