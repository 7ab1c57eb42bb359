/* Stand-in for the player's HAVi scene: the 1920x1080 graphics plane the Xlet draws on. */
package org.havi.ui;

import java.awt.Container;

public class HScene extends Container {
	HScene() {
		setLayout(null);
		setSize(1920, 1080);
	}
}
