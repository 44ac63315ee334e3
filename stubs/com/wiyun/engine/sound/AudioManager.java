// Stand-in for the engine's AudioManager: remembers the background music that plays; no sound output.
package com.wiyun.engine.sound;

public class AudioManager {
	private static String backgroundMusic;

	public static void playBackgroundMusic(String path, boolean raw, int loops) {
		backgroundMusic = path;
	}

	public static void stopBackgroundMusic() {
		backgroundMusic = null;
	}

	/** The music playing, or null after stopBackgroundMusic. */
	public static String getBackgroundMusic() {
		return backgroundMusic;
	}
}
