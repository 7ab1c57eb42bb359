package com.fenbenia.util;

/**
 * Debug output and the playback environment.
 */
public class Debugging {

	/**
	 * Prints the message when debugging is switched on with the system property
	 * fenbenia.debug=true; quiet otherwise.
	 */
	public static void dmsg(String msg) {
		if (Boolean.getBoolean("fenbenia.debug"))
			System.out.println(msg);
	}

	/**
	 * Returns 0 when the player gives persistent storage (dvb.persistent.root is set), otherwise 1.
	 */
	public static int getPlaybackEnv() {
		return BDProperties.getPersistentRoot() != null ? 0 : 1;
	}
}
