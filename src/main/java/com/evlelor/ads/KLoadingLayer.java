/*
 * Loading overlay that keeps the base class's ad-timing behavior and adds a background image plus
 * a spinning ring.
 */
package com.evlelor.ads;

import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class KLoadingLayer extends AdLoadingLayerBase {

	public KLoadingLayer() {
		super();
		initLayer();
	}

	@Override
	public void jOnEnter() {
		super.jOnEnter();
	}

	@Override
	public void jOnExit() {

		super.jOnExit();
	}

	private int index = 0;
	private TargetSelector changeimagessTarget;

	private void initLayer() {

		Sprite bg = Sprite.make(Texture2D.make("ui/loadingPage/loading.jpg"));
		bg.setPosition(400, 240);
		addChild(bg);
		Sprite round = Sprite
				.make(Texture2D.make("ui/loadingPage/round.png"));
		round.setPosition(getWidth() * .5f, 135f);
		// The ring is drawn at z 1 so it sits above the background; it turns 90 degrees every 0.8
		// s, a full turn each 3.2 s, without end.
		addChild(round,1);
		round.runAction(RepeatForever.make(RotateBy.make(.8f, 90)));


	}

}
