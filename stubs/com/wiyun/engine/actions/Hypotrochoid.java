// Stand-in for the engine's Hypotrochoid action: the project only declares a field of this type.
package com.wiyun.engine.actions;

public class Hypotrochoid extends Action {
	protected Hypotrochoid(float duration) {
		super(duration);
	}
}
