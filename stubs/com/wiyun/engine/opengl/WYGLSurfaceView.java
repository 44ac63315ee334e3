// Stand-in for the engine's GL view: a plain View that binds the Director and passes on size, back key and double taps.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends View {

	public WYGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		Director.bind(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Director.getInstance().surfaceChanged(w, h);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Director.getInstance().dispatchBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Host part: a double tap at a point of this view (y down). */
	public boolean doubleTap(float x, float y) {
		return Director.getInstance().dispatchDoubleTap(x, getHeight() - y);
	}
}
