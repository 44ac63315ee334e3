// Stand-in for the engine's Sequence: runs its actions one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends Action {
	private final Action[] actions;
	private int index;

	public static Sequence make(Action... actions) {
		float total = 0;
		for (Action a : actions)
			total += a.getDuration();
		return new Sequence(total, actions);
	}

	private Sequence(float duration, Action[] actions) {
		super(duration);
		this.actions = actions;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		index = 0;
		actions[0].start(target);
	}

	@Override
	protected float advance(float dt) {
		float left = actions[index].step(dt);
		while (left >= 0 && ++index < actions.length) {
			actions[index].start(target);
			left = actions[index].step(left);
		}
		return index >= actions.length ? left : -1;
	}
}
