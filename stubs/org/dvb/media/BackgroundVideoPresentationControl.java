/* Stand-in for the player's control that reports the video's size on the video plane. */
package org.dvb.media;

import java.awt.Dimension;

import javax.media.Control;

public interface BackgroundVideoPresentationControl extends Control {
	Dimension getVideoSize();
}
