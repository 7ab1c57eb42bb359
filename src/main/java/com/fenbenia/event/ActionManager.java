/*
 * Splits an action expression and dispatches each action in turn. select and activate need
 * reflectMenu to have been called first, because menu starts as null. show, hide, play and resume
 * reach the menus and the player through the MenuXlet. For example, "show,b;hide,a" shows menu b
 * with its default button selected, then hides menu a.
 */
package com.fenbenia.event;

import com.fenbenia.MenuXlet;
import com.fenbenia.ui.components.Menu;
import com.fenbenia.util.Debugging;
import com.fenbenia.util.FileUtils;

/**
 * Runs the buttons' action expressions: actions separated by ';', each "command,arg,...".
 * select,&lt;button&gt; / activate act on the menu last given to reflectMenu;
 * show,&lt;menu&gt; / hide,&lt;menu&gt; / play,&lt;playlist&gt;,&lt;playmark&gt; / resume.
 */
public class ActionManager {
	private MenuXlet menuXlet;
	private Menu menu = null;

	public ActionManager(MenuXlet menuXlet) {
		this.menuXlet = menuXlet;
	}

	/**
	 * Sets the menu the actions act on.
	 */
	public void reflectMenu(Menu menu) {
		this.menu = menu;
	}

	public void handleActions(String expression) {
		// Empty entries vanish, so "hide,a;;" runs one action; only the command is trimmed, so
		// "select, play" passes " play" as the button id.
		String[] actions = FileUtils.tokenizeString(expression, ";");
		for (int i = 0; i < actions.length; i++) {
			String[] action = FileUtils.tokenizeString(actions[i], ",");
			String command = action[0].trim();
			if ("select".equalsIgnoreCase(command)) {
				menu.updateSelect(action[1]);
			} else if ("activate".equalsIgnoreCase(command)) {
				menu.becomeActivated();
			} else if ("show".equalsIgnoreCase(command)) {
				Menu shown = menuXlet.getLayoutManager().getMenu(action[1]);
				shown.show();
				shown.updateSelect(shown.getDefaultSelect());
			} else if ("hide".equalsIgnoreCase(command)) {
				menuXlet.getLayoutManager().getMenu(action[1]).hide();
			} else if ("play".equalsIgnoreCase(command)) {
				menuXlet.getVideoPlayer().play(action[1], Integer.parseInt(action[2]));
			} else if ("resume".equalsIgnoreCase(command)) {
				menuXlet.getVideoPlayer().resume();
			} else {
				Debugging.dmsg("ActionManager: unknown action " + actions[i]);
			}
		}
	}
}
