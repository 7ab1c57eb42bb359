/* Stand-in for the player's title context: starting a title selects it in the player. */
package org.bluray.ti.selection;

import com.nme.umj;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

public class TitleContext implements ServiceContext {
	public void start(Title title, boolean restart) {
		umj.getInstance().setPSR(4, title.getTitleNumber());
		// The disc's title program for this application writes the new title number to GPR 1999.
		umj.getInstance().setGPR(1999, title.getTitleNumber());
	}
}
