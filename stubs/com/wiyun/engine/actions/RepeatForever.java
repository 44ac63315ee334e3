// Stand-in for the engine's RepeatForever: runs an action again each time it ends.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private final Action inner;

	public static RepeatForever make(Action action) {
		return new RepeatForever(action);
	}

	private RepeatForever(Action action) {
		super(Float.POSITIVE_INFINITY);
		this.inner = action;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		inner.start(target);
	}

	@Override
	protected float advance(float dt) {
		float left = inner.step(dt);
		while (left >= 0) {
			inner.start(target);
			left = inner.step(left);
		}
		return -1;
	}
}
