/*
 * Tests Menu, Button and Icon on menus built from inline XML with Menu.createInstance, sharing one
 * Xlet started once for the class. The checks cover each button state's image and position, which
 * extra icons show for a button's state and the indicator, preview menus, page-limited icons, the
 * area a moved icon reports for repainting, and custom types. Menus added to the layout's list in
 * one test stay there for the others.
 */
package com.fenbenia.ui.components;

import static org.junit.Assert.*;

import bdplayer.BDPlayer;

import com.fenbenia.MenuXlet;
import com.fenbenia.ui.components.custom.TestIcon;
import com.fenbenia.ui.components.custom.TestMenu;
import com.fenbenia.util.XMLParser;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuTest {
	@ClassRule
	public static TemporaryFolder storage = new TemporaryFolder();
	private static MenuXlet xlet;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("player.persistent.root", storage.getRoot().getPath());
		xlet = BDPlayer.start();
	}

	private static Menu menu(String xml) {
		// parse returns the root element, here the menu node itself.
		return Menu.createInstance(XMLParser.parse(xml), xlet);
	}

	private static void assertState(Button b, String image, int x, int y, int w) {
		// assertSame relies on ResourceManager caching one ImageMap per image name.
		assertSame(xlet.getResourceManager().getImageMap(image), b.getImageMap());
		assertEquals(new Rectangle(x, y, w, 100), b.getRect());
	}

	@Test
	public void buttonStatesHaveTheirOwnImageAndPosition() {
		// x and y list the normal, selected and activated positions. For c, activated takes x 2
		// and y 3, the last values given; only normal uses the width of 7, and activated falls
		// back to 400.
		Menu m = menu("<menu><button id='b' key='button' x='10,20,30' y='40,50,60'/>"
				+ "<button id='c' key='button' x='1,2' y='3' width='7'/></menu>");
		m.show();
		Button b = m.getButton("b");
		assertState(b, "button_N.png", 10, 40, 400);
		b.setSelected(true);
		assertState(b, "button_S.png", 20, 50, 400);
		b.setActivated(true);
		assertState(b, "button_A.png", 30, 60, 400);

		Button c = m.getButton("c");
		assertState(c, "button_N.png", 1, 3, 7);
		c.setActivated(true);
		assertState(c, "button_A.png", 2, 3, 400);
	}

	@Test
	public void extrasFollowTheButtonStateAndTheIndicator() {
		Menu m = menu("<menu><icon id='n' key='info_play' visible='false'/>"
				+ "<icon id='s' key='info_play' visible='false'/><icon id='a' key='info_play' visible='false'/>"
				+ "<icon id='i0' key='info_play' visible='false'/><icon id='i1' key='info_play' visible='false'/>"
				+ "<button id='b' key='button' x='0' y='0' normalExtras='n' selectedExtras='s'"
				+ " activatedExtras='a' indicatedExtras='i0,i1'/><button id='c' key='button' x='0' y='200'/></menu>");
		// Selecting b shows only s, and activating it shows only a; setIndicator adds i1, and once
		// c takes the selection, b shows n with i0.
		m.show();
		m.updateSelect("b");
		assertVisible(m, "s");
		m.becomeActivated();
		assertVisible(m, "a");
		m.setIndicator();
		assertVisible(m, "a,i1");
		m.updateSelect("c");
		assertVisible(m, "n,i0");
	}

	private static void assertVisible(Menu m, String ids) {
		String[] all = { "n", "s", "a", "i0", "i1" };
		// Wrapping both sides in commas matches whole ids only, so ids "a,i1" is searched as
		// ",a,i1,".
		for (int i = 0; i < all.length; i++)
			assertEquals(all[i], ("," + ids + ",").indexOf("," + all[i] + ",") >= 0, m.getIcon(all[i]).isVisible());
	}

	@Test
	public void previewMenuShowsWhileItsButtonIsSelected() {
		Menu main = xlet.getLayoutManager().getMenu("main");
		Menu preview = xlet.getLayoutManager().getMenu("setupPreview");
		// Selecting setup makes setupPreview visible without selecting it; selecting play hides it
		// again.
		main.updateSelect("setup");
		assertTrue(preview.isVisible());
		assertFalse("the preview is not selected", preview.isSelected());
		main.updateSelect("play");
		assertFalse(preview.isVisible());

		Menu shown = menu("<menu id='shown'><button id='s' key='button' x='0' y='0'/></menu>");
		// Both menus join the layout's list so that show,shown can find its target by id.
		xlet.getLayoutManager().getMenus().add(shown);
		xlet.getLayoutManager().getMenus().add(menu("<menu id='p'><button id='d' key='button' x='0' y='0' select='show,shown'/></menu>"));
		Menu m = menu("<menu><button id='b' key='button' x='0' y='0' preview='p'/></menu>");
		m.show();
		m.updateSelect("b");
		m.becomeNone();
		assertFalse("a preview's button runs no action", shown.isVisible());
	}

	@Test
	public void iconsShowOnTheirPageOnly() {
		// An icon without a page always draws; page='2' draws only while a button on page 2 is
		// selected, and page='-2' draws on every other page.
		Menu m = menu("<menu><icon id='all' key='info_play' x='0' y='0'/>"
				+ "<icon id='two' key='info_play' x='700' y='0' page='2'/>"
				+ "<icon id='notTwo' key='info_play' x='1300' y='0' page='-2'/>"
				+ "<button id='one' key='button' x='0' y='500' page='1'/>"
				+ "<button id='second' key='button' x='500' y='500' page='2'/></menu>");
		m.show();
		m.updateSelect("one");
		assertDrawn(m, true, false, true);
		m.updateSelect("second");
		assertDrawn(m, true, true, false);
	}

	private static void assertDrawn(Menu m, boolean all, boolean two, boolean notTwo) {
		// Clearing makes every pixel 0, so any nonzero pixel one pixel right of an icon's x proves
		// it was drawn.
		xlet.getDrawingEngine().clearBuffer();
		m.render();
		int[] xs = { 1, 701, 1301 };
		boolean[] drawn = { all, two, notTwo };
		for (int i = 0; i < xs.length; i++)
			assertEquals(drawn[i], xlet.getDrawingEngine().getBuffer().getRGB(xs[i], 1) != 0);
	}

	@Test
	public void aMovedIconReportsItsLastAndNewAreaOnly() {
		Icon icon = Icon.createInstance(XMLParser.parse("<icon key='info_play' width='10' height='10'/>"), xlet);
		Graphics2D g = new BufferedImage(100, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
		icon.setPosition(20, 0);
		icon.render(g, 0, 0, 0);
		icon.setPosition(40, 0);
		// Moved from 20 to 40, the 10-wide icon reports x 20 to 50, the old area 20 to 30 joined
		// with the new 40 to 50. The next move reports 40 to 70 and does not reach back to 20.
		assertEquals(new Rectangle(20, 0, 30, 10), icon.render(g, 0, 0, 0));
		icon.setPosition(60, 0);
		assertEquals("older areas are not repainted", new Rectangle(40, 0, 30, 10), icon.render(g, 0, 0, 0));
	}

	@Test
	public void customTypesComeFromTheCustomPackage() {
		// type names a class of the custom package; an unknown type yields null, both for an icon
		// in the list and for a whole menu.
		Menu m = menu("<menu type='TestMenu'><icon type='TestIcon' key='info_play'/>"
				+ "<icon type='Missing' key='info_play'/></menu>");
		assertTrue(m instanceof TestMenu);
		assertTrue(m.getIcons().get(0) instanceof TestIcon);
		assertNull(m.getIcons().get(1));
		assertNull(menu("<menu type='Missing'/>"));
	}
}
