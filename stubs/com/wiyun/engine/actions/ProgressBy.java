// Stand-in for the engine's ProgressBy: moves a ProgressTimer's percentage by a delta.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;

public class ProgressBy extends Action {
	private final float delta;
	private float from;

	public static ProgressBy make(float duration, float delta) {
		return new ProgressBy(duration, delta);
	}

	private ProgressBy(float duration, float delta) {
		super(duration);
		this.delta = delta;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		from = ((ProgressTimer) target).getPercentage();
	}

	@Override
	protected void update(float t) {
		((ProgressTimer) target).setPercentage(from + delta * t);
	}
}
