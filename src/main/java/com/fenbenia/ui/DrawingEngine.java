package com.fenbenia.ui;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.havi.ui.HScene;

/**
 * Off-screen 1920x1080 buffer the menus draw into. paintScreen shows the part of it that
 * changed since the last call on the HScene.
 */
public class DrawingEngine extends Component {
	private BufferedImage buffer = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
	private Rectangle drawRect = null;

	public DrawingEngine(HScene scene) {
		setBounds(0, 0, 1920, 1080);
		scene.add(this);
	}

	public BufferedImage getBuffer() {
		return buffer;
	}

	public void clearBuffer() {
		Graphics2D g = buffer.createGraphics();
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
		g.dispose();
	}

	public synchronized void clearSavedRect() {
		drawRect = null;
	}

	public synchronized void addToDrawRect(Rectangle r) {
		if (drawRect == null)
			drawRect = new Rectangle(r);
		else
			drawRect.add(r);
	}

	public synchronized void paintScreen() {
		Graphics g = getGraphics();
		if (g != null) {
			if (drawRect != null) {
				g.setClip(drawRect);
				paint(g);
			}
			g.dispose();
		}
		drawRect = null;
	}

	/**
	 * Copies the buffer to the screen; its transparent parts clear the screen.
	 */
	public void paint(Graphics g) {
		((Graphics2D) g).setComposite(AlphaComposite.Src);
		g.drawImage(buffer, 0, 0, null);
	}
}
