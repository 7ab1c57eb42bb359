package com.fenbenia.util;

import java.util.Stack;
import java.util.Vector;

/**
 * A node of an XML document: its tag, its attributes in document order and its child elements.
 * Comments, the XML declaration and text content are skipped.
 */
public class XMLParser {
	public Attribute attributes = new Attribute();

	private String tag;
	private Vector elements = new Vector();

	private XMLParser(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public int size() {
		return elements.size();
	}

	public XMLParser getElement(int i) {
		return (XMLParser) elements.get(i);
	}

	/**
	 * Parses a document and returns its root element, or an empty node when it has none.
	 */
	public static XMLParser parse(String xml) {
		XMLParser document = new XMLParser("");
		Stack open = new Stack();
		open.push(document);
		int i = 0;
		while ((i = xml.indexOf('<', i)) >= 0) {
			if (xml.startsWith("<!--", i)) {
				i = skipPast(xml, "-->", i);
			} else if (xml.startsWith("<?", i) || xml.startsWith("<!", i)) {
				i = skipPast(xml, ">", i);
			} else if (xml.startsWith("</", i)) {
				if (open.size() > 1)
					open.pop();
				i = skipPast(xml, ">", i);
			} else {
				i = parseElement(xml, i + 1, open);
			}
		}
		return document.size() > 0 ? document.getElement(0) : document;
	}

	private static int skipPast(String xml, String end, int from) {
		int i = xml.indexOf(end, from);
		return i < 0 ? xml.length() : i + end.length();
	}

	/**
	 * Reads the start tag beginning after its '&lt;' and returns the index after its '&gt;'. The
	 * element stays open for its children unless the tag closes itself.
	 */
	private static int parseElement(String xml, int i, Stack open) {
		int start = i;
		while (i < xml.length() && " \t\r\n/>".indexOf(xml.charAt(i)) < 0)
			i++;
		XMLParser node = new XMLParser(xml.substring(start, i));
		((XMLParser) open.peek()).elements.add(node);
		while (i < xml.length()) {
			char c = xml.charAt(i);
			if (c == '>') {
				open.push(node);
				return i + 1;
			} else if (c == '/') {
				return skipPast(xml, ">", i);
			} else if (Character.isWhitespace(c)) {
				i++;
			} else {
				int eq = xml.indexOf('=', i);
				String name = xml.substring(i, eq).trim();
				i = eq + 1;
				while (Character.isWhitespace(xml.charAt(i)))
					i++;
				// the value runs to the next quote of the kind that opened it
				int end = xml.indexOf(xml.charAt(i), i + 1);
				node.attributes.list.add(new Attribute.attribute(name, xml.substring(i + 1, end)));
				i = end + 1;
			}
		}
		return i;
	}

	/**
	 * The attributes of a node.
	 */
	public static class Attribute {
		public Vector list = new Vector();

		/**
		 * Returns the value of the named attribute (case ignored), or null.
		 */
		public String find(String name) {
			for (int i = 0; i < list.size(); i++) {
				attribute a = (attribute) list.get(i);
				if (a.name.equalsIgnoreCase(name))
					return a.value;
			}
			return null;
		}

		public static class attribute {
			public String name, value;

			public attribute(String name, String value) {
				this.name = name;
				this.value = value;
			}
		}
	}
}
