/*
 * Checks three rules of the game: the colour shift done by NodeUtils.applyHSB, the dialog text
 * each purchase failure code leads to, and the settings menu's guard that drops a second click
 * coming too soon after the first.
 */
package com.cyterix.android_dress_fairytale2;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.dress.library.simple.utils.NodeUtils;
import com.android.dress.library.simple.scene.GameScene;
import com.common.android.LaunchActivity;
import com.wiyun.engine.opengl.Texture2D;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Rules the game rests on: recolouring, purchase results, the settings click guard. */
public class RulesTest extends GameTestBase {

	@Test
	public void applyHSB_turnsHueWrapsAndClampsAndKeepsAlpha() {
		Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		// Pure red at alpha 128, turned 120 degrees and lowered 50 in saturation and brightness,
		// should become HSV (120, 0.5, 0.5), about RGB (64, 128, 64), with its alpha kept.
		b.setPixel(0, 0, Color.argb(128, 255, 0, 0));
		b.setPixel(1, 0, Color.HSVToColor(255, new float[] { 10, 0.8f, 0.8f }));
		Bitmap out = NodeUtils.applyHSB(Texture2D.make(b), 120, -50, -50).getBitmap();

		int p = out.getPixel(0, 0);
		assertEquals(128, Color.alpha(p));
		assertEquals(64, Color.red(p), 1);
		assertEquals(128, Color.green(p), 1);
		assertEquals(64, Color.blue(p), 1);

		float[] hsv = new float[3];
		// A hue of 10 minus 30 wraps to 340, and a saturation and brightness of 0.8 raised by 100
		// clamp at 1.
		Color.colorToHSV(NodeUtils.applyHSB(Texture2D.make(b), -30, 100, 100).getBitmap().getPixel(1, 0), hsv);
		assertEquals(340f, hsv[0], 1f);
		assertEquals(1f, hsv[1], 0.01f);
		assertEquals(1f, hsv[2], 0.01f);
	}

	@Test
	public void purchase_eachFailureCodeShowsItsText() {
		launchToChoice();
		pages().gotoPage(2, 0.5f);
		int[] codes = { 1, 4, 10, 6 };
		int[] texts = { R.string.purchase_failed, R.string.str_purchasUnavailable, R.string.str_networkclose,
				R.string.purchase_failed };
		for (int i = 0; i < codes.length; i++) {
			LaunchActivity.setBillingForTest(codes[i]);
			pages().clickPage();
			idle(0);
			answer(dialog(), DialogInterface.BUTTON_POSITIVE);
			assertEquals("code " + codes[i], string(texts[i]), message(dialog()));
			answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
		}
	}

	@Test
	public void settings_dropsASecondClickWithinTheGuard() throws Exception {
		GameScene game = openModel(0);
		// The sleep lets the guard's time run out before the first tap; the second tap comes at
		// once, so it must add no dialog, leaving one dialog shown in all.
		Thread.sleep(1850);
		tap(game, "ui/ui/reset.png");
		int shown = ShadowDialog.getShownDialogs().size();
		answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
		tap(game, "ui/ui/reset.png");
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(1, shown);
	}
}
