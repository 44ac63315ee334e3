// Stand-in for the engine's ColorLayer: a layer filled with one colour.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
	private WYColor4B color;

	public static ColorLayer make(WYColor4B color) {
		ColorLayer layer = new ColorLayer();
		layer.color = color;
		return layer;
	}

	public ColorLayer() {
		color = new WYColor4B(0, 0, 0, 0);
	}
}
