package com.fenbenia.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

/**
 * Loads images and text from the Xlet's JAR.
 */
public class ResourceManager {
	private Component observer;
	private Hashtable imageMaps = new Hashtable();

	/**
	 * @param observer
	 *            The component the images are loaded for.
	 */
	public ResourceManager(Component observer) {
		this.observer = observer;
	}

	/**
	 * Loads the image and waits until it is complete. Returns null when it is missing or broken.
	 */
	public Image loadBitmap(String name) {
		URL url = getClass().getResource("/" + name);
		if (url == null) {
			Debugging.dmsg("ResourceManager: missing " + name);
			return null;
		}
		Image img = Toolkit.getDefaultToolkit().createImage(url);
		MediaTracker tracker = new MediaTracker(observer);
		tracker.addImage(img, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
		}
		return tracker.isErrorID(0) ? null : img;
	}

	/**
	 * Returns the text resource, or "" when it is missing.
	 */
	public String loadText(String name) {
		InputStream in = getClass().getResourceAsStream("/" + name);
		if (in == null)
			return "";
		StringBuffer text = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				text.append(line).append('\n');
			reader.close();
		} catch (Throwable e) {
			Debugging.dmsg("ResourceManager.loadText(): " + e);
		}
		return text.toString();
	}

	/**
	 * Returns the lines of a coordinates file, or an empty array when it is missing.
	 */
	public String[] loadCoordinates(String name) {
		return FileUtils.tokenizeString(loadText(name), "\r\n");
	}

	/**
	 * Returns the whole image as an image map, or null when it is missing.
	 */
	public ImageMap getImageMap(String key) {
		ImageMap im = (ImageMap) imageMaps.get(key);
		if (im == null) {
			Image img = loadBitmap(key);
			if (img == null)
				return null;
			im = new ImageMap(img, 0, 0, img.getWidth(null), img.getHeight(null));
			imageMaps.put(key, im);
		}
		return im;
	}

	/**
	 * Returns {width, height} of the image, {0, 0} when it is missing.
	 */
	public int[] getImageDim(String key) {
		ImageMap im = getImageMap(key);
		return im == null ? new int[] { 0, 0 } : new int[] { im.w, im.h };
	}
}
