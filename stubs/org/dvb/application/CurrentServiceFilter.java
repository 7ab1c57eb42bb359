/* Stand-in for the player's filter for the applications of the current title. */
package org.dvb.application;

public class CurrentServiceFilter extends AppsDatabaseFilter {
}
