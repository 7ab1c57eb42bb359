/*
 * Stand-in for the player's applications database. It holds the applications of the current
 * title only, which the player side adds.
 */
package org.dvb.application;

import java.util.Enumeration;
import java.util.Vector;

public class AppsDatabase {
	private static final AppsDatabase instance = new AppsDatabase();
	private final Vector apps = new Vector();

	public static AppsDatabase getAppsDatabase() {
		return instance;
	}

	public Enumeration getAppAttributes(AppsDatabaseFilter filter) {
		return apps.elements();
	}

	/**
	 * Player side: an application signalled for the current title.
	 */
	public void addApp(org.bluray.application.AppAttributes app) {
		apps.add(app);
	}
}
