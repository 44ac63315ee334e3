package com.android.dress.library.simple.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Sprite and texture helpers for the asset pictures.
 */
public class NodeUtils {

	public static Sprite getSpritePNG(String path) {
		return getSpriteTex(getTexturePNG(path));
	}

	public static Sprite getSpriteJPG(String path) {
		return getSpriteTex(getTextureJPG(path));
	}

	public static Texture2D getTexturePNG(String path) {
		return Texture2D.make(path);
	}

	public static Texture2D getTextureJPG(String path) {
		return Texture2D.make(path);
	}

	public static Sprite getSpriteTex(Texture2D texture) {
		return Sprite.make(texture);
	}

	/**
	 * Returns a new texture whose pixels have the hue turned by hue degrees and the saturation and
	 * brightness changed by that many percent; alpha is kept.
	 */
	public static Texture2D applyHSB(Texture2D texture, int hue, int saturation, int brightness) {
		Bitmap src = texture.getBitmap();
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		float[] hsv = new float[3];
		for (int i = 0; i < pixels.length; i++) {
			Color.colorToHSV(pixels[i], hsv);
			hsv[0] = ((hsv[0] + hue) % 360 + 360) % 360;
			hsv[1] = clamp(hsv[1] * (100 + saturation) / 100f);
			hsv[2] = clamp(hsv[2] * (100 + brightness) / 100f);
			pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
		}
		Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		dst.setPixels(pixels, 0, w, 0, 0, w, h);
		return Texture2D.make(dst);
	}

	private static float clamp(float v) {
		return Math.max(0, Math.min(1, v));
	}
}
