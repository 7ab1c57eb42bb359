/*
 * Icon subclass that adds nothing; its constructor hands the parsed node and MenuXlet to Icon.
 */
package com.fenbenia.ui.components.custom;

import com.fenbenia.MenuXlet;
import com.fenbenia.ui.components.Icon;
import com.fenbenia.util.XMLParser;

/** A disc author's custom icon. */
public class TestIcon extends Icon {
	public TestIcon(XMLParser node, MenuXlet menuXlet) {
		super(node, menuXlet);
	}
}
