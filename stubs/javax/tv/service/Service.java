/* Stand-in for the player's service type. */
package javax.tv.service;

public interface Service {
}
