/*
 * Runs the disc menu as an Xlet. initXlet builds the shared services in dependency order: first
 * the scene and drawing engine, then the resource manager, then the persistent settings and disc
 * tracker keyed by the Xlet's organisation and application ids, and last the player, the action
 * manager and the menus that LayoutManager reads from layout.xml through the resource manager.
 * startXlet shows the first menu and installs a key listener that hands each key to the first
 * selected menu and then redraws everything. destroyXlet saves the playing position, the settings
 * and the tracker.
 */
package com.fenbenia;

import com.fenbenia.event.ActionManager;
import com.fenbenia.media.VideoPlayer;
import com.fenbenia.ui.DrawingEngine;
import com.fenbenia.ui.LayoutManager;
import com.fenbenia.ui.components.Menu;
import com.fenbenia.ui.components.Preloader;
import com.fenbenia.util.BDProperties;
import com.fenbenia.util.DiscTrackerManager;
import com.fenbenia.util.PersistentSettings;
import com.fenbenia.util.ResourceManager;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.media.Player;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/**
 * The disc's menu application: builds the menus of layout.xml, shows the first one and passes the
 * remote's keys to the selected menu.
 */
public class MenuXlet implements Xlet {
	private HScene scene;
	private ResourceManager resourceManager;
	private DrawingEngine drawingEngine;
	private ActionManager actionManager;
	private LayoutManager layoutManager;
	private VideoPlayer videoPlayer;

	public void initXlet(XletContext ctx) {
		scene = HSceneFactory.getInstance().getDefaultHScene();
		drawingEngine = new DrawingEngine(scene);
		resourceManager = new ResourceManager(scene);
		Preloader preloader = new Preloader(this);

		String org = (String) ctx.getXletProperty("dvb.org.id");
		String app = (String) ctx.getXletProperty("dvb.app.id");
		PersistentSettings.Initialise(org, app);
		DiscTrackerManager.init(org, app, BDProperties.getDiscID(), this);

		videoPlayer = new VideoPlayer(this);
		actionManager = new ActionManager(this);
		layoutManager = new LayoutManager(this, "layout.xml");
		preloader.end();
	}

	public void startXlet() {
		// The first menu of layout.xml is the start menu; an empty menu list makes get(0) throw.
		Menu first = (Menu) layoutManager.getMenus().get(0);
		// Select and activate actions act on the menu given to reflectMenu, so it is set before
		// selecting the default button can run any of them.
		actionManager.reflectMenu(first);
		first.show();
		first.updateSelect(first.getDefaultSelect());
		render();

		scene.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				ArrayList menus = layoutManager.getMenus();
				// Only the first selected menu in layout order receives the key; the break keeps
				// any later selected menu from getting it too.
				for (int i = 0; i < menus.size(); i++) {
					Menu menu = (Menu) menus.get(i);
					if (menu.isSelected()) {
						actionManager.reflectMenu(menu);
						menu.userEventReceived(e.getKeyCode());
						break;
					}
				}
				// Redraws after every key, even when no menu was selected.
				render();
			}
		});
		scene.setVisible(true);
		scene.requestFocus();
	}

	public void pauseXlet() {
	}

	/**
	 * Stores the playing position for resuming, writes the settings and saves the disc tracker.
	 */
	public void destroyXlet(boolean unconditional) {
		Player player = videoPlayer.getPlayer();
		// Converts nanoseconds to clock ticks, multiplying first so sub-second precision survives:
		// at 45 kHz, 2,000,000,000 ns × 45000 / 1,000,000,000 gives 90000 ticks. Nothing is stored
		// while no playlist has been played.
		if (player != null)
			DiscTrackerManager.setTrackerTime(player.getMediaNanoseconds() * BDProperties.clockBase / 1000000000L);
		PersistentSettings.writeSettings();
		DiscTrackerManager.saveDiscTrackerFile();
	}

	/**
	 * Renders every menu into the cleared buffer and shows what changed.
	 */
	private synchronized void render() {
		// Clearing to transparent first means a menu hidden since the last frame leaves nothing
		// behind; paintScreen then copies only the area collected in the drawing engine's draw
		// rectangle.
		drawingEngine.clearBuffer();
		ArrayList menus = layoutManager.getMenus();
		for (int i = 0; i < menus.size(); i++)
			((Menu) menus.get(i)).render();
		drawingEngine.paintScreen();
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public DrawingEngine getDrawingEngine() {
		return drawingEngine;
	}

	public ActionManager getActionManager() {
		return actionManager;
	}

	public LayoutManager getLayoutManager() {
		return layoutManager;
	}

	public VideoPlayer getVideoPlayer() {
		return videoPlayer;
	}
}
