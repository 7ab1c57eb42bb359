/* Stand-in for the player's application attributes: the properties an application is signalled with. */
package org.dvb.application;

public interface AppAttributes {
	Object getProperty(String key);
}
