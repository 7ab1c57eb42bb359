package com.fenbenia.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.StringTokenizer;

/**
 * File and string helpers.
 */
public class FileUtils {

	/**
	 * Returns the whole file as a string, or "" when it is missing or unreadable.
	 */
	public static String readFromFile(String path) {
		try {
			FileReader in = new FileReader(path);
			StringBuffer data = new StringBuffer();
			char[] buf = new char[1024];
			int n;
			while ((n = in.read(buf)) > 0)
				data.append(buf, 0, n);
			in.close();
			return data.toString();
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * Splits the string at any of the delimiter characters. Empty tokens are dropped.
	 */
	public static String[] tokenizeString(String s, String delims) {
		StringTokenizer tk = new StringTokenizer(s, delims);
		String[] tokens = new String[tk.countTokens()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = tk.nextToken();
		return tokens;
	}

	public static boolean DeleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Writes the data to the file, appending to it or replacing it. Returns whether it worked.
	 */
	public static boolean writeToFile(String path, String data, boolean append) {
		try {
			FileWriter out = new FileWriter(path, append);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Throwable e) {
			Debugging.dmsg("FileUtils.writeToFile(): " + e);
			return false;
		}
	}
}
