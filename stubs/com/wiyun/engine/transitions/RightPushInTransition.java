// Stand-in for the engine's RightPushInTransition: runs for its duration, then hands over to its scene.
package com.wiyun.engine.transitions;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

public class RightPushInTransition extends Scene {
	private final Scene inScene;

	public static RightPushInTransition make_2(float duration, Scene inScene) {
		return new RightPushInTransition(duration, inScene);
	}

	private RightPushInTransition(float duration, Scene inScene) {
		this.inScene = inScene;
		runAction(Sequence.make(new Action(duration) {
		}, CallFunc.make(this, "finish")));
	}

	public void finish() {
		Director.getInstance().replaceScene(inScene);
	}
}
