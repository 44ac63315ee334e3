/*
 * Base for rules run when an item is put on, which remove or reset clothing that clashes with it.
 * Subclasses reach the scene's layer through the two tag lookups, and both need registerScene to
 * have been called first.
 */
package com.android.dress.library.simple.conflict;

import com.android.dress.library.simple.BaseGameScene;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.util.List;

public abstract class Conflict {

	protected BaseGameScene gameScene;

	public void registerScene(BaseGameScene gameScene) {
		this.gameScene = gameScene;
	}

	public abstract void doConflict(DressItemInfoWrapper info, List<Sprite> spriteList) throws Exception;
	
	public Node[] findSpriteByTag(int tag) throws Exception {
		if (gameScene == null) {
			throw new Exception("Not register the GameScene!");
		}
		return gameScene.layer.getChildren(tag);
	}
	
	public Node[] findSpriteByTag(String category) throws Exception {
		if (gameScene == null) {
			throw new Exception("Not register the GameScene!");
		}
		// Category names map to tags through the scene, and a category with no tag yields null
		// rather than an empty array.
		Integer tag = gameScene.getDressTag(category);
		return tag != null ? findSpriteByTag(tag) : null;
	}
	
}
