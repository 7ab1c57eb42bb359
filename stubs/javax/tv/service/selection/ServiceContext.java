/* Stand-in for the player's service context type. */
package javax.tv.service.selection;

public interface ServiceContext {
}
