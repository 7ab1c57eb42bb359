package com.fenbenia.util;

import java.awt.Image;

/**
 * A region (x, y, w, h) of an image.
 */
public class ImageMap {
	public Image img;
	public int x, y, w, h;

	public ImageMap(Image img, int x, int y, int w, int h) {
		this.img = img;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
