/* Stand-in for the player's HAVi sound output: it only reports what it plays. */
package org.havi.ui;

import java.net.URL;

public class HSound {
	private URL contents;

	public void load(URL contents) {
		this.contents = contents;
	}

	public void play() {
		System.out.println("HSound: playing " + contents);
	}
}
