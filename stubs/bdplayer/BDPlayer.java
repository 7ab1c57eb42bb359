/*
 * Stand-in for the Blu-ray player program: it readies the player side (persistent storage, the
 * disc, the application's signalling), loads MenuXlet as a player does, shows its HScene in a
 * window and passes the keyboard's arrows and Enter to it. Closing the window destroys the Xlet.
 *
 * Settings (system properties): player.persistent.root (default ~/.bdplayer), player.disc.id,
 * player.org.id, player.app.id, player.jar, player.menu.language (ISO 639-2, into PSR 18).
 */
package bdplayer;

import com.fenbenia.MenuXlet;
import com.nme.umj;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.tv.xlet.XletContext;

import org.bluray.application.AppAttributes;
import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;
import org.dvb.application.AppsDatabase;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

public class BDPlayer {

	/**
	 * Readies the player side and starts the Xlet (initXlet, startXlet).
	 */
	public static MenuXlet start() throws Exception {
		final Properties props = new Properties();
		props.setProperty("dvb.org.id", System.getProperty("player.org.id", "7fff0001"));
		props.setProperty("dvb.app.id", System.getProperty("player.app.id", "4001"));
		props.setProperty("dvb.j.location.base", System.getProperty("player.jar", "00000"));

		String root = System.getProperty("player.persistent.root",
				System.getProperty("user.home") + File.separator + ".bdplayer");
		System.setProperty("dvb.persistent.root", root);
		new File(root, props.getProperty("dvb.org.id") + File.separator
				+ props.getProperty("dvb.app.id")).mkdirs();

		String language = System.getProperty("player.menu.language", "eng");
		umj.getInstance().setPSR(18, (language.charAt(0) << 16) | (language.charAt(1) << 8) | language.charAt(2));
		DiscManager.getDiscManager().setCurrentDisc(
				new Disc(System.getProperty("player.disc.id", "00000000000000000000000000000001")));
		AppsDatabase.getAppsDatabase().addApp(new AppAttributes() {
			public Object getProperty(String key) {
				return props.getProperty(key);
			}
		});

		MenuXlet xlet = new MenuXlet();
		xlet.initXlet(new XletContext() {
			public Object getXletProperty(String key) {
				return props.getProperty(key);
			}
		});
		xlet.startXlet();
		return xlet;
	}

	public static void main(String[] args) throws Exception {
		HScene scene = HSceneFactory.getInstance().getDefaultHScene();
		Frame frame = new Frame("Blu-ray player");
		scene.setPreferredSize(scene.getSize());
		frame.add(scene);
		frame.pack();
		frame.setVisible(true);

		final MenuXlet xlet = start();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				xlet.destroyXlet(true);
				System.exit(0);
			}
		});
	}
}
