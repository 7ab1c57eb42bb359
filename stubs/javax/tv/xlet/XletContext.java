/* Stand-in for the player's Xlet context: the properties the player gives an Xlet. */
package javax.tv.xlet;

public interface XletContext {
	Object getXletProperty(String key);
}
