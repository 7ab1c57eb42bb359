/* Stand-in for the player's locator type. */
package javax.tv.locator;

public interface Locator {
}
