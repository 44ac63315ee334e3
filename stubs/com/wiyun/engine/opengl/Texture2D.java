// Stand-in for the engine's Texture2D: the picture decoded from the app's assets, with no GL upload.
package com.wiyun.engine.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

public class Texture2D {
	private final String path;
	private final Bitmap bitmap;

	private Texture2D(String path, Bitmap bitmap) {
		this.path = path;
		this.bitmap = bitmap;
	}

	/** Loads the asset at path; a missing or unreadable picture throws. */
	public static Texture2D make(String path) {
		try (InputStream in = Director.getInstance().getContext().getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
				throw new IllegalArgumentException("not a picture: " + path);
			return new Texture2D(path, bitmap);
		} catch (IOException e) {
			throw new IllegalArgumentException("no picture at " + path, e);
		}
	}

	public static Texture2D make(Bitmap bitmap) {
		return new Texture2D(null, bitmap);
	}

	/** The asset path, or null for a texture made from a bitmap. */
	public String getPath() {
		return path;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getWidth() {
		return bitmap.getWidth();
	}

	public float getHeight() {
		return bitmap.getHeight();
	}

	/** The GL upload; the picture is already in memory here. */
	public void loadTexture() {
	}

	public void autoRelease() {
	}
}
