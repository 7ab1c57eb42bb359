/* Stand-in for the player's Xlet state change exception. */
package javax.tv.xlet;

public class XletStateChangeException extends Exception {
	public XletStateChangeException(String message) {
		super(message);
	}
}
