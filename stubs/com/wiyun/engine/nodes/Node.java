// Stand-in for the engine's Node: a scene-graph node kept in Java, with no rendering.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Node {
	private static final Map<Integer, WeakReference<Node>> nodes = new HashMap<>();
	private static int nextPointer = 1;

	private final int pointer = nextPointer++;
	private Node parent;
	private final List<Node> children = new ArrayList<>();
	private final List<Action> actions = new ArrayList<>();
	/** Each scheduled selector with its interval and the time gathered since it last ran. */
	private final Map<TargetSelector, float[]> schedules = new LinkedHashMap<>();
	private INodeVirtualMethods virtualMethods;
	private int zOrder, tag = -1, touchPriority;
	private float x, y, anchorX = 0.5f, anchorY = 0.5f, scale = 1, rotation, width, height;
	private boolean relativeAnchor = true, visible = true, running, touchEnabled, doubleTapEnabled;

	protected Node() {
		nodes.put(pointer, new WeakReference<>(this));
	}

	public static Node from(int pointer) {
		WeakReference<Node> ref = nodes.get(pointer);
		return ref == null ? null : ref.get();
	}

	public int getPointer() {
		return pointer;
	}

	public void addChild(Node child) {
		addChild(child, child.zOrder);
	}

	public void addChild(Node child, int zOrder) {
		child.parent = this;
		child.zOrder = zOrder;
		children.add(child);
		if (running)
			child.enter();
	}

	public void addChild(Node child, int zOrder, int tag) {
		child.tag = tag;
		addChild(child, zOrder);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (!children.remove(child))
			return;
		child.parent = null;
		if (child.running)
			child.exit();
		if (cleanup)
			child.cleanup();
	}

	/** The children in drawing order: by z-order, then by the order they were added. */
	public Node[] getChildren() {
		List<Node> sorted = new ArrayList<>(children);
		sorted.sort((a, b) -> Integer.compare(a.zOrder, b.zOrder));
		return sorted.toArray(new Node[0]);
	}

	public Node[] getChildren(int tag) {
		List<Node> found = new ArrayList<>();
		for (Node n : getChildren())
			if (n.tag == tag)
				found.add(n);
		return found.toArray(new Node[0]);
	}

	public Node getParent() {
		return parent;
	}

	public boolean isRunning() {
		return running;
	}

	void enter() {
		running = true;
		if (virtualMethods != null)
			virtualMethods.jOnEnter();
		for (Node n : getChildren())
			if (n.parent == this && !n.running)
				n.enter();
	}

	void exit() {
		running = false;
		if (virtualMethods != null)
			virtualMethods.jOnExit();
		for (Node n : getChildren())
			if (n.running)
				n.exit();
	}

	private void cleanup() {
		actions.clear();
		schedules.clear();
		for (Node n : children)
			n.cleanup();
	}

	/** Adds this node and every node under it to the list, parents first. */
	void collect(List<Node> list) {
		list.add(this);
		for (Node n : getChildren())
			n.collect(list);
	}

	/** One frame of dt seconds: the running actions move on, the due selectors run. */
	void tick(float dt) {
		for (Action a : new ArrayList<>(actions))
			if (running && actions.contains(a) && a.step(dt) >= 0)
				actions.remove(a);
		for (Map.Entry<TargetSelector, float[]> e : new ArrayList<>(schedules.entrySet())) {
			float[] t = e.getValue();
			if (!running || schedules.get(e.getKey()) != t)
				continue;
			t[1] += dt;
			if (t[1] >= t[0]) {
				e.getKey().invoke(t[1]);
				t[1] = 0;
			}
		}
	}

	public void runAction(Action action) {
		action.start(this);
		actions.add(action);
	}

	public void schedule(TargetSelector selector, float interval) {
		schedules.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(TargetSelector selector) {
		schedules.remove(selector);
	}

	public void setJavaVirtualMethods(INodeVirtualMethods virtualMethods) {
		this.virtualMethods = virtualMethods;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchor = relative;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The node's box in its parent's coordinates. */
	public WYRect getBoundingBox() {
		float w = width * scale, h = height * scale;
		return relativeAnchor ? WYRect.make(x - anchorX * w, y - anchorY * h, w, h) : WYRect.make(x, y, w, h);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setTouchPriority(int priority) {
		touchPriority = priority;
	}

	public int getTouchPriority() {
		return touchPriority;
	}

	public void setDoubleTapEnabled(boolean enabled) {
		doubleTapEnabled = enabled;
	}

	/** The native object's reference count; the Java objects here need none. */
	public void autoRelease() {
	}

	public void autoRelease(boolean release) {
	}

	protected boolean onBackButton() {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return false;
	}

	/** Whether the node is in the running scene and it and all its parents are visible. */
	public boolean isShown() {
		return running && visible && (parent == null || parent.isShown());
	}

	/** A point of the parent's space in this node's own space. */
	private float[] toLocal(float px, float py) {
		if (parent != null) {
			float[] p = parent.toLocal(px, py);
			px = p[0];
			py = p[1];
		}
		float ax = relativeAnchor ? anchorX * width : 0, ay = relativeAnchor ? anchorY * height : 0;
		return new float[] { (px - x) / scale + ax, (py - y) / scale + ay };
	}

	/** The back key: offered to the top children first, then to this node. */
	boolean backKey() {
		Node[] kids = getChildren();
		for (int i = kids.length - 1; i >= 0; i--)
			if (kids[i].visible && kids[i].backKey())
				return true;
		return onBackButton();
	}

	/** A double tap at a window point: offered to the top children first, then to this node. */
	boolean doubleTap(float wx, float wy, MotionEvent e) {
		Node[] kids = getChildren();
		for (int i = kids.length - 1; i >= 0; i--)
			if (kids[i].visible && kids[i].doubleTap(wx, wy, e))
				return true;
		float[] p = toLocal(wx, wy);
		return doubleTapEnabled && p[0] >= 0 && p[1] >= 0 && p[0] <= width && p[1] <= height && onDoubleTap(e);
	}

	/** Whether a touch-enabled node above that priority swallows a touch. */
	boolean swallowsTouch(int priority, MotionEvent e) {
		for (Node n : getChildren())
			if (n.visible && n.swallowsTouch(priority, e))
				return true;
		return touchEnabled && touchPriority > priority && wyTouchesBegan(e);
	}
}
