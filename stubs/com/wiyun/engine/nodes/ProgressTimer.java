// Stand-in for the engine's ProgressTimer: a sprite shown up to a percentage.
package com.wiyun.engine.nodes;

public class ProgressTimer extends Node {
	private Sprite sprite;
	private int style;
	private float percentage;

	public static ProgressTimer make(Sprite sprite) {
		ProgressTimer p = new ProgressTimer();
		p.sprite = sprite;
		p.setContentSize(sprite.getWidth(), sprite.getHeight());
		return p;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = Math.max(0, Math.min(100, percentage));
	}
}
