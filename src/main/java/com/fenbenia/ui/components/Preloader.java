package com.fenbenia.ui.components;

import com.fenbenia.MenuXlet;
import com.fenbenia.util.Debugging;
import com.fenbenia.util.FileUtils;
import com.fenbenia.util.ImageMap;
import com.fenbenia.util.ImageUtils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;

public class Preloader implements Runnable{
	// how long one screen is displayed for
	private static final int delay=200;
	
	/**
	 * Index of the last frame; the animation wraps to 0 after it.
	 */
	private static int count=0;
	
	//position of the displayed image on the screen
	private int x=0, y=0;
	
	// this is used to determine the bounds of the preloader displayed image
	private int w=-1, h=-1;
	
	private int index=0;
	
	public static volatile boolean visible = false;
	
	private MenuXlet menuXlet;
	private Image mosaic = null;
	private String[] coords;
	
	private ArrayList imagemaps;
	private Thread preloaderThread;

	public Preloader (MenuXlet menuXlet) {
		this.menuXlet=menuXlet;
		mosaic = menuXlet.getResourceManager().loadBitmap("preloader.png");
		coords = menuXlet.getResourceManager().loadCoordinates("preloader.txt");
		// With no coordinates no thread is started, and end() returns at once.
		if (coords.length==0) return;
		imagemaps = new ArrayList();
		for (int j = 0; j < coords.length; j++) {
			String[] s = FileUtils.tokenizeString(coords[j], ",");
			// The first comma-separated token of each coordinates line names the region cut from
			// the mosaic.
			imagemaps.add(ImageUtils.cropImage(mosaic, coords, s[0]));
		}
		count=coords.length-1;
		if(imagemaps.size()>0){
			w= ((ImageMap)imagemaps.get(0)).w;
			h= ((ImageMap)imagemaps.get(0)).h;
			// Centres the first frame on a 1920x1080 screen, e.g. w=400 gives x=760.
			x=(1920-w)/2;
			y=(1080-h)/2;
		}
		
		preloaderThread = new Thread(this);
		visible=true;
		preloaderThread.start();
	}
	
	// code that runs in the thread
	public void run(){
		Debugging.dmsg ("preloader run()");
		long tm=System.currentTimeMillis();
		while (visible){
			Debugging.dmsg ("preloader run()");

			try {
				render();
			} catch (Exception e){
				Debugging.dmsg("could not render preloader: "+e);
			}
			//make sure to sleep for the correct duration.
			//This block matches up screen changing exactly with the
			//"delay" variable
			try{
				// The deadline advances from the start time, so render time does not add drift. A
				// late frame sleeps 0.
				tm+=delay;
				Thread.sleep(Math.max(0, tm-System.currentTimeMillis()));
			} catch(InterruptedException ie) {
				break;
			}
			if (index<count) {
				index++;
			} else {
				index=0;
			}
		}
		// visible is false by now, so this paints a cleared buffer without a frame.
		if (coords.length!=0) render();
	}
	public void end() {
		if (coords.length==0) return;
		visible=false;
		try{
			// Waits for the thread so its final cleared frame is painted before end() returns.
			preloaderThread.join();
		} catch (InterruptedException ie){}
	}
	public void render(){
		menuXlet.getDrawingEngine().clearBuffer();
		menuXlet.getDrawingEngine().clearSavedRect();
		menuXlet.getDrawingEngine().addToDrawRect(new Rectangle(x, y, w, h));
		Graphics2D g = (Graphics2D) menuXlet.getDrawingEngine().getBuffer()
			.getGraphics();
		if(visible){
			g.setComposite(AlphaComposite.SrcOver);
	
			g.setClip(new Rectangle(x, y, w, h));
				ImageMap im=(ImageMap)imagemaps.get(index);
				// Every frame is scaled into the first frame's width and height.
				g.drawImage(im.img, x, y, x+w, y+h, im.x, im.y, im.x+im.w, im.y+im.h, null);
		}//if (visible)
		menuXlet.getDrawingEngine().paintScreen();
	}
}
//class Preloader
