// Stand-in for the engine's PageControl: a row of pages, one of them current.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class PageControl extends Node {
	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int index);

		void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset);

		void onPageClicked(int pageControlPointer, int index);
	}

	private final List<Node> pages = new ArrayList<>();
	private IPageControlCallback callback;
	private int current;
	private float spacing;

	public static PageControl make() {
		return new PageControl();
	}

	public void setInitialPage(int index) {
		current = index;
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page);
	}

	public int getCurrentPage() {
		return current;
	}

	public List<Node> getPages() {
		return pages;
	}

	/**
	 * Moves to that page (kept within the pages): each page is told its offset from the centre,
	 * then the new current page.
	 */
	public void gotoPage(int index, float duration) {
		current = Math.max(0, Math.min(pages.size() - 1, index));
		for (int i = 0; i < pages.size(); i++) {
			Node page = pages.get(i);
			callback.onPagePositionChanged(getPointer(), page.getPointer(), (i - current) * (page.getWidth() + spacing));
		}
		callback.onPageChanged(getPointer(), current);
	}

	/** Host part: a tap on the current page, unless a touch layer of a higher priority swallows it. */
	public void clickPage() {
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, getPositionX(), getPositionY(), 0);
		if (isShown() && !Director.getInstance().getRunningScene().swallowsTouch(getTouchPriority(), e))
			callback.onPageClicked(getPointer(), current);
	}
}
