// Stand-in for the engine's ScrollableLayer: a layer whose children scroll by an offset.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

public class ScrollableLayer extends Layer {
	public interface IScrollableLayerCallback {
		void onEndFling(int layerPointer);

		void onScrollOffsetChanged(int layerPointer);

		void onScrollableChildNotVisible(int layerPointer, int childPointer);

		void onStartFling(int layerPointer);
	}

	private IScrollableLayerCallback callback;
	private boolean vertical;
	private float bottomMargin, offsetY;

	public static ScrollableLayer make() {
		return new ScrollableLayer();
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	public void setCallback(IScrollableLayerCallback callback) {
		this.callback = callback;
	}

	public void setBottomMargin(float margin) {
		bottomMargin = margin;
	}

	public void addScrollableChild(Node child) {
		addChild(child);
	}

	/** The size that the children take, with the bottom margin below them. */
	public WYSize getScrollExtent() {
		float minX = 0, maxX = 0, minY = 0, maxY = 0;
		Node[] kids = getChildren();
		for (int i = 0; i < kids.length; i++) {
			WYRect r = kids[i].getBoundingBox();
			minX = i == 0 ? r.origin.x : Math.min(minX, r.origin.x);
			minY = i == 0 ? r.origin.y : Math.min(minY, r.origin.y);
			maxX = i == 0 ? r.origin.x + r.size.width : Math.max(maxX, r.origin.x + r.size.width);
			maxY = i == 0 ? r.origin.y + r.size.height : Math.max(maxY, r.origin.y + r.size.height);
		}
		return WYSize.make(maxX - minX, maxY - minY + bottomMargin);
	}

	public float getOffsetY() {
		return offsetY;
	}

	/** Scrolls to that offset, kept between 0 and the extent beyond the layer's height. */
	public void setOffsetY(float offset) {
		float range = Math.max(0, getScrollExtent().height - getBoundingBox().size.height);
		offsetY = Math.max(0, Math.min(range, offset));
		if (callback != null)
			callback.onScrollOffsetChanged(getPointer());
	}

	/** Host part: a vertical fling that moves the children by dy. */
	public void fling(float dy) {
		if (!vertical || !isShown())
			return;
		callback.onStartFling(getPointer());
		setOffsetY(offsetY + dy);
		callback.onEndFling(getPointer());
	}
}
