/*
 * Starts the Xlet through BDPlayer with persistent storage in a fresh temporary folder, French as
 * the menu language and 00042 as the JAR name. It then checks the menus both through their state
 * and through pixels of the drawing buffer, delivering keys by calling the scene's key listener
 * directly.
 */
package com.fenbenia;

import static org.junit.Assert.*;

import bdplayer.BDPlayer;

import com.fenbenia.ui.components.Menu;
import com.fenbenia.util.BDProperties;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuXletTest {
	/**
	 * Expected RGB values, compared with buffer pixels after the alpha byte is masked off.
	 */
	static final int NORMAL = 0x5A5A6E, SELECTED = 0xE6C828, PLAY_INFO = 0xB43C3C,
			RESUME_INFO = 0x3C8CC8, PREVIEW = 0x783C96;

	@Rule
	public TemporaryFolder storage = new TemporaryFolder();
	private MenuXlet xlet;

	@Before
	public void start() throws Exception {
		System.setProperty("player.persistent.root", storage.getRoot().getPath());
		// The menu language map picks main's default button from this code; the first test expects
		// it to give resume.
		System.setProperty("player.menu.language", "fra");
		System.setProperty("player.jar", "00042");
		xlet = BDPlayer.start();
	}

	private int pixel(int x, int y) {
		return xlet.getDrawingEngine().getBuffer().getRGB(x, y) & 0xFFFFFF;
	}

	/** Presses a key on the scene, through the listener of the Xlet started last. */
	public static void press(int keyCode) {
		HScene scene = HSceneFactory.getInstance().getDefaultHScene();
		KeyListener[] listeners = scene.getKeyListeners();
		// keyPressed is called directly, so the test needs no keyboard focus.
		listeners[listeners.length - 1].keyPressed(
				new KeyEvent(scene, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void startShowsTheFirstMenuWithTheDefaultButtonForTheMenuLanguage() {
		Menu main = xlet.getLayoutManager().getMenu("main");
		assertTrue(main.isVisible() && main.isSelected());
		assertEquals("resume", main.getCurrSelect().getID());
		assertEquals(NORMAL, pixel(201, 301));
		assertEquals(SELECTED, pixel(201, 501));
		assertEquals(RESUME_INFO, pixel(1101, 301));
		assertEquals("00042", BDProperties.getCurrentJARName());
		assertEquals("00000000000000000000000000000001", BDProperties.getDiscID());
	}

	@Test
	public void arrowKeysMoveTheSelectionOnScreen() {
		// The selection starts at y 501; Down moves it to y 701, and two Ups move it back past 501
		// to 301, which hides the setup preview again.
		press(KeyEvent.VK_DOWN);
		assertEquals(NORMAL, pixel(201, 501));
		assertEquals(SELECTED, pixel(201, 701));
		assertEquals("setup's preview menu", PREVIEW, pixel(1101, 301));
		press(KeyEvent.VK_UP);
		press(KeyEvent.VK_UP);
		assertEquals(SELECTED, pixel(201, 301));
		assertEquals(PLAY_INFO, pixel(1101, 301));
		assertFalse(xlet.getLayoutManager().getMenu("setupPreview").isVisible());
	}

	@Test
	public void enterRunsTheButtonsActions() {
		// Enter on the setup button hides main and leaves setupPreview selected, so the second
		// Enter goes to setupPreview and brings main back.
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_ENTER);
		Menu setup = xlet.getLayoutManager().getMenu("setupPreview");
		assertFalse(xlet.getLayoutManager().getMenu("main").isVisible());
		assertTrue(setup.isSelected());
		press(KeyEvent.VK_ENTER);
		assertTrue(xlet.getLayoutManager().getMenu("main").isSelected());
		assertFalse(setup.isVisible());
	}
}
