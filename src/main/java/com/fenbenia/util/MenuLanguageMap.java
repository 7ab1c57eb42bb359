package com.fenbenia.util;

import java.util.Vector;

/**
 * Maps the player's menu language to a menu's default button. Read from a
 * &lt;menulanguagemap&gt; element whose children each give a language code (ISO 639-2) and a
 * button id: &lt;language code="eng" button="play"/&gt;.
 */
public class MenuLanguageMap {
	private Vector languages = new Vector();
	private Vector buttons = new Vector();

	public void ProcessMenuLanguageMap(XMLParser node) {
		for (int i = 0; i < node.size(); i++) {
			XMLParser entry = node.getElement(i);
			languages.add(entry.attributes.find("code"));
			buttons.add(entry.attributes.find("button"));
		}
	}

	/**
	 * Returns the button for the player's menu language (PSR 18, three ASCII letters in bits 0-23),
	 * else the first entry's button, or null when the map is empty.
	 */
	public String GetDefaultButton() {
		int code = BDProperties.getMenuLanguage();
		String language = "" + (char) ((code >> 16) & 0xFF) + (char) ((code >> 8) & 0xFF)
				+ (char) (code & 0xFF);
		for (int i = 0; i < languages.size(); i++) {
			if (language.equalsIgnoreCase((String) languages.get(i)))
				return (String) buttons.get(i);
		}
		return buttons.isEmpty() ? null : (String) buttons.get(0);
	}
}
