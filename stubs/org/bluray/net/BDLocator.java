/* Stand-in for the player's Blu-ray locator: names a title (and a playlist) on a disc. */
package org.bluray.net;

import javax.tv.locator.Locator;

public class BDLocator implements Locator {
	private final int titleNumber;

	public BDLocator(String disc, int titleNumber, int playList) {
		this.titleNumber = titleNumber;
	}

	public int getTitleNumber() {
		return titleNumber;
	}
}
