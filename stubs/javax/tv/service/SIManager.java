/* Stand-in for the player's service information manager: a title locator gives that title. */
package javax.tv.service;

import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;

public class SIManager {
	public static SIManager createInstance() {
		return new SIManager();
	}

	public Service getService(Locator locator) {
		return new Title(((BDLocator) locator).getTitleNumber());
	}
}
