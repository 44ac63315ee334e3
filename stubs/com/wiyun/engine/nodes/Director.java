// Stand-in for the engine's Director: runs the scenes and moves time on in frames on the main looper.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Director {
	public interface IDirectorLifecycleListener {
		void onDirectorEnded();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorScreenCaptured(String path);

		void onSurfaceChanged(int width, int height);

		void onSurfaceCreated();

		void onSurfaceDestroyed();
	}

	private static final int FRAME_MS = 16;
	private static Director instance;
	private static float defaultInDensity = 1;

	private final List<IDirectorLifecycleListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private WYGLSurfaceView view;
	private Scene running;
	private boolean paused, framing, surfaceCreated;
	private long lastFrame;
	private int scaleMode, baseWidth, baseHeight;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (instance != Director.this || running == null || paused) {
				framing = false;
				return;
			}
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			List<Node> all = new ArrayList<>();
			running.collect(all);
			for (Node n : all)
				if (n.isRunning())
					n.tick(dt);
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public static Director getInstance() {
		if (instance == null)
			instance = new Director();
		return instance;
	}

	/** A new GL view starts a new Director for its activity. */
	public static void bind(WYGLSurfaceView view) {
		instance = new Director();
		instance.view = view;
	}

	public static void setDefaultInDensity(float density) {
		defaultInDensity = density;
	}

	public void setScaleMode(int mode) {
		scaleMode = mode;
	}

	public void setBaseSize(int width, int height) {
		baseWidth = width;
		baseHeight = height;
	}

	public Context getContext() {
		return view.getContext();
	}

	public WYGLSurfaceView getOpenGLView() {
		return view;
	}

	public WYSize getWindowSize() {
		return WYSize.make(view.getWidth(), view.getHeight());
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	public void removeLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.remove(listener);
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
	}

	/** The old scene's tree leaves, the new one's enters. */
	public void replaceScene(Scene scene) {
		Scene old = running;
		running = scene;
		if (old != null && old.isRunning())
			old.exit();
		scene.enter();
		startFrames();
	}

	public Scene getRunningScene() {
		return running;
	}

	public void pause() {
		if (paused)
			return;
		paused = true;
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners))
			l.onDirectorPaused();
	}

	public void resume() {
		if (!paused)
			return;
		paused = false;
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners))
			l.onDirectorResumed();
		startFrames();
	}

	private void startFrames() {
		if (framing || running == null || paused)
			return;
		framing = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	/** Runs the task after the caller returns, on the engine's thread (the main looper here). */
	public void runThread(Runnable task) {
		handler.post(task);
	}

	/** Writes a PNG of the node's size at path, then tells the listeners. */
	public void makeScreenshot(String path, Node node) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) node.getWidth()), Math.max(1, (int) node.getHeight()),
				Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException("screenshot not written: " + path, e);
		}
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners))
			l.onDirectorScreenCaptured(path);
	}

	/** Host part: the GL view got its size. */
	public void surfaceChanged(int width, int height) {
		for (IDirectorLifecycleListener l : new ArrayList<>(listeners)) {
			if (!surfaceCreated)
				l.onSurfaceCreated();
			l.onSurfaceChanged(width, height);
		}
		surfaceCreated = true;
	}

	/** Host part: the back key, offered to the running scene's tree. */
	public boolean dispatchBackKey() {
		return running != null && running.backKey();
	}

	/** Host part: a double tap at a point in engine coordinates (y up). */
	public boolean dispatchDoubleTap(float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
		return running != null && running.doubleTap(x, y, e);
	}
}
