package com.cyterix.android_dress_fairytale2;

import static org.junit.Assert.*;

import com.android.dress.library.simple.Globals;
import com.cyterix.android_dress_fairytale2.scene.ChooseScene;

import org.junit.Test;

public class LaunchTest extends GameTestBase {
	@Test
	public void launch_runsLoadingThenChoice() {
		launch();
		System.out.println("scene " + running() + " scale " + Globals.RES_SCALE + " models " + Globals.models);
		idle(3000);
		System.out.println("scene " + running());
		assertTrue(running() instanceof ChooseScene);
	}
}
