/*
 * Layer that releases itself automatically and reports every double tap as handled.
 */
package com.android.dress.library.simple.menu;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Layer;

public class MyLayer extends Layer{
	
	public MyLayer(){
		autoRelease();	
	}
	
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}
}
