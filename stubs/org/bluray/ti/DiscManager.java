/* Stand-in for the player's disc manager: the player side puts the disc in. */
package org.bluray.ti;

public class DiscManager {
	private static final DiscManager instance = new DiscManager();
	private Disc currentDisc;

	public static DiscManager getDiscManager() {
		return instance;
	}

	public Disc getCurrentDisc() {
		return currentDisc;
	}

	/**
	 * Player side: the disc in the drive.
	 */
	public void setCurrentDisc(Disc disc) {
		currentDisc = disc;
	}
}
