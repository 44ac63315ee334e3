// Stand-in for the engine's Action: a timed change of a node, moved on by the Director's frames.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Action {
	public interface Callback {
		void onStart(int actionPointer);

		void onStop(int actionPointer);

		void onUpdate(int actionPointer, float progress);
	}

	private static int nextPointer = 1;
	private final int pointer = nextPointer++;
	private Callback callback;
	protected final float duration;
	protected float elapsed;
	protected Node target;

	protected Action(float duration) {
		this.duration = duration;
	}

	public int getPointer() {
		return pointer;
	}

	public float getDuration() {
		return duration;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Host part: the node starts running this action. */
	public void start(Node target) {
		this.target = target;
		elapsed = 0;
		if (callback != null)
			callback.onStart(pointer);
	}

	/** Host part: moves the action on by dt seconds; the time left over once it ends, else -1. */
	public final float step(float dt) {
		elapsed += dt;
		float left = advance(dt);
		if (callback != null) {
			callback.onUpdate(pointer, progress());
			if (left >= 0)
				callback.onStop(pointer);
		}
		return left;
	}

	protected float progress() {
		return duration > 0 ? Math.min(1, elapsed / duration) : 1;
	}

	protected float advance(float dt) {
		update(progress());
		return elapsed >= duration ? elapsed - duration : -1;
	}

	/** Sets the target to the state at t, from 0 (start) to 1 (end). */
	protected void update(float t) {
	}
}
