package com.fenbenia.ui;

import com.fenbenia.MenuXlet;
import com.fenbenia.media.Playlist;
import com.fenbenia.ui.components.Menu;
import com.fenbenia.util.XMLParser;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Builds the menus from the layout XML: each &lt;menu&gt; of the root element, in order, and
 * the &lt;playlist id="00001" resumable="true"/&gt; entries.
 */
public class LayoutManager {
	private ArrayList menus = new ArrayList();
	private Hashtable playlists = new Hashtable();

	public LayoutManager(MenuXlet menuXlet, String layoutFile) {
		XMLParser root = XMLParser.parse(menuXlet.getResourceManager().loadText(layoutFile));
		for (int i = 0; i < root.size(); i++) {
			XMLParser node = root.getElement(i);
			if ("menu".equals(node.getTag())) {
				Menu menu = Menu.createInstance(node, menuXlet);
				if (menu != null)
					menus.add(menu);
			} else if ("playlist".equals(node.getTag())) {
				String id = node.attributes.find("id");
				playlists.put(id, new Playlist(Integer.parseInt(id),
						"true".equalsIgnoreCase(node.attributes.find("resumable"))));
			}
		}
	}

	/**
	 * The menus in layout order.
	 */
	public ArrayList getMenus() {
		return menus;
	}

	public Menu getMenu(String id) {
		for (int i = 0; i < menus.size(); i++) {
			if (id.equalsIgnoreCase(((Menu) menus.get(i)).getID()))
				return (Menu) menus.get(i);
		}
		return null;
	}

	/**
	 * A playlist the layout does not list is not resumable.
	 */
	public Playlist getPlaylist(String id) {
		Playlist playlist = (Playlist) playlists.get(id);
		return playlist != null ? playlist : new Playlist(Integer.parseInt(id), false);
	}
}
