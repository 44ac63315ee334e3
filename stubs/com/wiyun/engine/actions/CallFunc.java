// Stand-in for the engine's CallFunc: calls a no-argument public method of its target by name.
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends Action {
	private final TargetSelector selector;

	public static CallFunc make(Object target, String method) {
		return new CallFunc(new TargetSelector(target, method + "()", null));
	}

	private CallFunc(TargetSelector selector) {
		super(0);
		this.selector = selector;
	}

	@Override
	protected float advance(float dt) {
		selector.invoke();
		return dt;
	}
}
