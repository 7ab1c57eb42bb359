/* Stand-in for the player's Blu-ray locator: names a title (and a playlist) on a disc. */
package org.bluray.net;

import javax.tv.locator.Locator;

public class BDLocator implements Locator {
	private final int titleNumber;

	public BDLocator(String disc, int titleNumber, int playList) {
		// Titles are numbered 0 (top menu) to 999, and 65535 is first playback.
		if ((titleNumber < 0 || titleNumber > 999) && titleNumber != 65535)
			throw new IllegalArgumentException("no title " + titleNumber);
		this.titleNumber = titleNumber;
	}

	public int getTitleNumber() {
		return titleNumber;
	}
}
