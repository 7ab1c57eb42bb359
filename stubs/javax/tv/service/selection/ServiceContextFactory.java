/* Stand-in for the player's service context factory: an Xlet runs in the disc's title context. */
package javax.tv.service.selection;

import javax.tv.xlet.XletContext;

import org.bluray.ti.selection.TitleContext;

public class ServiceContextFactory {
	private static final ServiceContextFactory instance = new ServiceContextFactory();
	private final TitleContext titleContext = new TitleContext();

	public static ServiceContextFactory getInstance() {
		return instance;
	}

	public ServiceContext getServiceContext(XletContext ctx) {
		return titleContext;
	}
}
