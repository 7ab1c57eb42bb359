/*
 * Tests that XMLParser builds a tree of tags, ordered attributes and child elements from awkward
 * but valid markup. They also check that MenuLanguageMap picks its default button from the
 * language in PSR 18.
 */
package com.fenbenia.util;

import static org.junit.Assert.*;

import com.nme.umj;

import org.junit.Test;

public class XMLParserTest {
	private static final String MAP = "<menulanguagemap><language code='eng' button='play'/>"
			+ "<language code=\"fra\" button=\"resume\"/></menulanguagemap>";

	@Test
	public void parsesNestedElementsAndAttributesInOrder() {
		// The input mixes a prolog, a comment holding '<', both quote styles, spaces around '=', a
		// '>' inside a value and loose text; size counts only child elements.
		XMLParser root = XMLParser.parse("<?xml version=\"1.0\"?>\n<!-- a <comment> -->\n"
				+ "<layout>\n <menu id='main' x = \"10\" link=\"a>b\">\n  <icon key=\"bg\"/>text\n"
				+ "  <button id=\"b1\"></button>\n </menu>\n <playlist id=\"00001\"/>\n</layout>");
		assertEquals("layout", root.getTag());
		assertEquals(2, root.size());
		XMLParser menu = root.getElement(0);
		assertEquals("menu", menu.getTag());
		String[] names = { "id", "x", "link" };
		String[] values = { "main", "10", "a>b" };
		for (int i = 0; i < names.length; i++) {
			XMLParser.Attribute.attribute a = (XMLParser.Attribute.attribute) menu.attributes.list.get(i);
			assertEquals(names[i], a.name);
			assertEquals(values[i], a.value);
		}
		// Attribute lookup ignores case and returns null for a name that is absent.
		assertEquals("main", menu.attributes.find("ID"));
		assertNull(menu.attributes.find("y"));
		assertEquals(2, menu.size());
		assertEquals("icon", menu.getElement(0).getTag());
		assertEquals("b1", menu.getElement(1).attributes.find("id"));
		assertEquals("playlist", root.getElement(1).getTag());
		assertEquals(0, root.getElement(1).size());
	}

	@Test
	public void languageMapPicksThePlayersMenuLanguageElseTheFirstEntry() {
		MenuLanguageMap map = new MenuLanguageMap();
		map.ProcessMenuLanguageMap(XMLParser.parse(MAP));
		umj.getInstance().setPSR(18, 0x667261); // "fra"
		assertEquals("resume", map.GetDefaultButton());
		// The code is packed as three one-byte characters, as BDPlayer does; deu has no entry, so
		// the first entry's button wins.
		umj.getInstance().setPSR(18, 0x646575); // "deu"
		assertEquals("play", map.GetDefaultButton());
	}
}
