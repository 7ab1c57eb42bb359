/* Stand-in for the player's Blu-ray application attributes. */
package org.bluray.application;

public interface AppAttributes extends org.dvb.application.AppAttributes {
}
