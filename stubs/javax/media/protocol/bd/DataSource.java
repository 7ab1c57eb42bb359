/*
 * Stand-in for the player's source of "bd:" locators, found by JMF under its default prefix.
 * It hands the locator on to the playlist player.
 */
package javax.media.protocol.bd;

import javax.media.Time;

public class DataSource extends javax.media.protocol.DataSource {
	public String getContentType() {
		return "playlist";
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public void start() {
	}

	public void stop() {
	}

	public Object getControl(String name) {
		return null;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Time getDuration() {
		return DURATION_UNKNOWN;
	}
}
