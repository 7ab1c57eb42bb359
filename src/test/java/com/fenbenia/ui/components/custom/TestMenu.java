/*
 * Menu subclass that adds nothing; its constructor hands the parsed node and MenuXlet to Menu.
 */
package com.fenbenia.ui.components.custom;

import com.fenbenia.MenuXlet;
import com.fenbenia.ui.components.Menu;
import com.fenbenia.util.XMLParser;

/** A disc author's custom menu. */
public class TestMenu extends Menu {
	public TestMenu(XMLParser node, MenuXlet menuXlet) {
		super(node, menuXlet);
	}
}
