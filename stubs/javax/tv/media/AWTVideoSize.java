/* Stand-in for the player's video size: a source rectangle scaled onto a destination rectangle. */
package javax.tv.media;

import java.awt.Rectangle;

public class AWTVideoSize {
	private final Rectangle destination;

	public AWTVideoSize(Rectangle source, Rectangle destination) {
		this.destination = new Rectangle(destination);
	}

	public Rectangle getDestination() {
		return new Rectangle(destination);
	}
}
