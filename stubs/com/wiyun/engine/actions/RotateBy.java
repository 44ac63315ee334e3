// Stand-in for the engine's RotateBy: turns the target by an angle over the duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RotateBy extends Action {
	private final float angle;
	private float from;

	public static RotateBy make(float duration, float angle) {
		return new RotateBy(duration, angle);
	}

	private RotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		from = target.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(from + angle * t);
	}
}
