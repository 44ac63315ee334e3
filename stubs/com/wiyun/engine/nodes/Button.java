// Stand-in for the engine's Button: a node with state images that calls its selector when tapped.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private Node normal, selected;
	private TargetSelector selector;

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		Button b = new Button();
		b.normal = normal;
		b.selected = selected;
		b.selector = selector;
		b.setContentSize(normal.getWidth(), normal.getHeight());
		return b;
	}

	/** Sets the textures of the state images that are sprites; a null texture keeps its image. */
	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		if (normal != null && this.normal instanceof Sprite)
			((Sprite) this.normal).setTexture(normal);
		if (selected != null && this.selected instanceof Sprite)
			((Sprite) this.selected).setTexture(selected);
	}

	public Node getNormal() {
		return normal;
	}

	/**
	 * Host part: a tap on the button. It calls the selector when the button shows in the running
	 * scene and no touch layer of a higher priority swallows the touch.
	 */
	public void click() {
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, getPositionX(), getPositionY(), 0);
		if (isShown() && !Director.getInstance().getRunningScene().swallowsTouch(getTouchPriority(), e))
			selector.invoke();
	}
}
