/* Stand-in for a title of the disc in the player. */
package org.bluray.ti;

import javax.tv.service.Service;

public class Title implements Service {
	private final int titleNumber;

	public Title(int titleNumber) {
		this.titleNumber = titleNumber;
	}

	public int getTitleNumber() {
		return titleNumber;
	}
}
