/*
 * Clash rule between a full dress and separate top and bottom pieces: putting on one kind takes
 * the other kind off the scene layer.
 */
package com.android.dress.library.simple.conflict;

import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.util.List;

public class Conflict_Dress extends Conflict {

	@Override
	public void doConflict(DressItemInfoWrapper info, List<Sprite> spriteList) throws Exception {
		if (gameScene == null) {
			throw new Exception("GameScene is null!");
		}
		
		// Choosing a dress removes any bottom and top currently on the layer.
		if (info.category.equals("dress")) {
			Node[] bottom = findSpriteByTag("bottom");
			if (bottom != null && bottom.length > 0)
				gameScene.removeChildFromLayer(bottom, true);
			Node[] top = findSpriteByTag("top");
			if (top != null && top.length > 0)
			gameScene.removeChildFromLayer(top, true);
		}

		if (info.category.equals("top") || info.category.equals("bottom")) {
			Node[] dress = findSpriteByTag("dress");
			if (dress != null && dress.length > 0) {
				// The opposite piece is reset only when a dress was actually removed: wearing a
				// dress and picking a top removes the dress and sets the default bottom.
				gameScene.removeChildFromLayer(dress, true);

				if (info.category.equals("top")) {
					gameScene.setDefaultByCategory("bottom");
				} else if (info.category.equals("bottom")) {
					gameScene.setDefaultByCategory("top");
				}
			}
		}
	}
}
