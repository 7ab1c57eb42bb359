package com.fenbenia.util;

import org.havi.ui.HSound;

/**
 * Plays the menu sounds through HAVi's HSound.
 */
public class SoundManager {
	public static boolean soundPlayed = false;

	private static HSound activate;

	/**
	 * Plays the activation sound, activate.wav from the Xlet's JAR.
	 */
	public static void playActivate() {
		try {
			if (activate == null) {
				activate = new HSound();
				activate.load(SoundManager.class.getResource("/activate.wav"));
			}
			activate.play();
		} catch (Throwable e) {
			Debugging.dmsg("SoundManager.playActivate(): " + e);
		}
	}
}
