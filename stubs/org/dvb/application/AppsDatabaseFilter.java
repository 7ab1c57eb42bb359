/* Stand-in for the player's applications database filter. */
package org.dvb.application;

public abstract class AppsDatabaseFilter {
}
