package com.fenbenia.util;

import java.awt.Image;

/**
 * Image helpers.
 */
public class ImageUtils {

	/**
	 * Returns the region of the mosaic named by the coordinates line "name,x,y,w,h", or null when
	 * no line has that name.
	 */
	public static ImageMap cropImage(Image mosaic, String[] coords, String name) {
		for (int i = 0; i < coords.length; i++) {
			String[] s = FileUtils.tokenizeString(coords[i], ",");
			if (s[0].equals(name))
				return new ImageMap(mosaic, Integer.parseInt(s[1]), Integer.parseInt(s[2]),
						Integer.parseInt(s[3]), Integer.parseInt(s[4]));
		}
		return null;
	}
}
