// Stand-in for the engine's Repeat: runs an action a given number of times.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Repeat extends Action {
	private final Action inner;
	private final int times;
	private int done;

	public static Repeat make(Action action, int times) {
		return new Repeat(action, times);
	}

	private Repeat(Action action, int times) {
		super(action.getDuration() * times);
		this.inner = action;
		this.times = times;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		done = 0;
		inner.start(target);
	}

	@Override
	protected float advance(float dt) {
		float left = inner.step(dt);
		while (left >= 0 && ++done < times) {
			inner.start(target);
			left = inner.step(left);
		}
		return done >= times ? left : -1;
	}
}
