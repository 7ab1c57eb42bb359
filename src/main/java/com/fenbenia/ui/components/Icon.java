/*
 * Builds a drawable image element from an XML node: createInstance returns a plain Icon or a named
 * custom subclass made by reflection, and the constructor passes each attribute to setField before
 * any missing size is read from the image. Configured position and alpha are kept apart from the
 * live values so resetVisibility can restore them. Setters raise changed only on a real change,
 * and render draws the current image map with clipping and alpha and returns a dirty rectangle
 * covering the old and new bounds.
 */
package com.fenbenia.ui.components;

import com.fenbenia.MenuXlet;
import com.fenbenia.util.Debugging;
import com.fenbenia.util.FileUtils;
import com.fenbenia.util.ImageMap;
import com.fenbenia.util.XMLParser;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * Image-based UI element configured from XML attributes.
 */
public class Icon 
{
	protected MenuXlet menuXlet;

	/**
	 * x, y, width and height are the live geometry; arrX through arrH hold the per-state lists,
	 * and originalX and originalY are the first x and y entries, which getX and getY return.
	 */
	protected int
		x, y,
		originalX, originalY, 
		width, height,
		arrX[], arrY[], arrW[], arrH[];
	protected String id = null, key = null;
	protected int page = 0;
	// animation properties
	protected float alpha = 1.0f, originalAlpha = 1.0f;
	protected boolean defaultVisibility = true; // original visibility
	protected boolean animate = true;
	protected boolean visible;
	protected ImageMap current = null;

	protected final static String NOR = ".png";

	public boolean changed = false;

	/**
	 * Lets render merge the previous bounds into the next dirty rectangle, so the vacated area is
	 * repainted too.
	 */
	Rectangle cRect; // Last reported dirty rectangle

	/**
	 * type names a class in com.fenbenia.ui.components.custom with a public (XMLParser, MenuXlet)
	 * constructor. Failure is logged and yields null, which callers must handle.
	 */
	public static Icon createInstance(XMLParser node, MenuXlet menuXlet) {
		String type = node.attributes.find("type");
		// default Icon
		if ( type != null && ! type.equalsIgnoreCase("Icon") ) {
			// construct a custom component
			try {
				// The class lookup is case-sensitive, unlike the Icon check above, and an
				// exception thrown inside the constructor arrives wrapped and is caught here too.
				Class componentClass = Class.forName("com.fenbenia.ui.components.custom." + type);
				Constructor componentConstructor =  componentClass.getConstructor(new Class[] { 
																		XMLParser.class, 
																		MenuXlet.class
																		});
				return (Icon) componentConstructor.newInstance(new Object[] { node, menuXlet });
			} catch (Exception e) {
				Debugging.dmsg("Error instantiating " + type + ": " + e);
			}
			return null;
		}
		return new Icon(node, menuXlet);
	}

	/**
	 * Attributes are applied in document order; a key attribute loads its image map at once, and
	 * setupDimensions runs after all of them, so explicit width and height take precedence over
	 * image sizes.
	 */
	public Icon(XMLParser node, MenuXlet menuXlet) {
		this.menuXlet = menuXlet;
		Vector att = node.attributes.list;
		for (int i = 0; i < att.size(); i++) {
			setField((XMLParser.Attribute.attribute) att.get(i));
		}
		setupDimensions();
		// Elements start hidden whatever the visible attribute says; defaultVisibility applies
		// only through resetVisibility.
		setVisible(false);
	}

	protected void setupDimensions() {
		// default to the image's own dimensions
		if ( arrW == null ) {
			arrW = new int[1];					
			arrW[0] = menuXlet.getResourceManager().getImageDim(key + NOR)[0];
			width = arrW[0];
		}

		if ( arrH == null ) {
			arrH = new int[1];					
			arrH[0] = menuXlet.getResourceManager().getImageDim(key + NOR)[1];
			height = arrH[0];
		}

	}
	
	protected void setField(XMLParser.Attribute.attribute attr) {
		try {
			String name = attr.name;

			if 		( "id".equalsIgnoreCase(name)	)
				id = attr.value;
			else if ( "key".equalsIgnoreCase(name)	) {
				key = attr.value;
				setupImageMaps(key);
			}
			else if ( "x".equalsIgnoreCase(name)		) {
				// "10,20,30" becomes arrX {10, 20, 30}, and 10 becomes both the current and the
				// original x.
				String[] args = FileUtils.tokenizeString(attr.value, ",");
				arrX = new int[args.length];
				for ( int i = 0 ; i < arrX.length ; ++i )
					arrX[i] = Integer.parseInt(args[i]); 
				originalX = arrX[0];
				x = originalX;
			}
			else if ( "y".equalsIgnoreCase(name)		) {
				String[] args = FileUtils.tokenizeString(attr.value, ",");
				arrY = new int[args.length];
				for ( int i = 0 ; i < arrY.length ; ++i )
					arrY[i] = Integer.parseInt(args[i]); 
				originalY = arrY[0];
				y = originalY;
			}
			else if ( "width".equalsIgnoreCase(name)	||
					  "w".equalsIgnoreCase(name)		) {
				String[] args = FileUtils.tokenizeString(attr.value, ",");
				arrW = new int[args.length];
				for ( int i = 0 ; i < arrW.length ; ++i )
					arrW[i] = Integer.parseInt(args[i]); 
				width = arrW[0];
			}
			else if ( "height".equalsIgnoreCase(name)||
					  "h".equalsIgnoreCase(name)		) {
				String[] args = FileUtils.tokenizeString(attr.value, ",");
				arrH = new int[args.length];
				for ( int i = 0 ; i < arrH.length ; ++i )
					arrH[i] = Integer.parseInt(args[i]); 
				height = arrH[0];
			}
			else if ( "page".equalsIgnoreCase(name)	)
				page = Integer.parseInt(attr.value);
			else if ( "visible".equalsIgnoreCase(name))
				defaultVisibility = ! "false".equalsIgnoreCase(attr.value);
			else if ( "animate".equalsIgnoreCase(name) )
				animate = ! "false".equalsIgnoreCase(attr.value);
			else if ( "alpha".equalsIgnoreCase(name)	) {
				// getAlpha returns originalAlpha, so resetVisibility restores this configured
				// value after setAlpha changes the live one.
				alpha = Float.parseFloat(attr.value);
				originalAlpha = alpha;
			}
		}
		catch (Throwable e) {
			Debugging.dmsg(getClass().getName()+".setField(): " + e);
		}
	}

	public void setupImageMaps(String key) { 
		if ( menuXlet.getResourceManager() != null )
			current = menuXlet.getResourceManager().getImageMap(key + NOR); 
	}

	public void setVisible(boolean vis) {
		if ( vis != visible )
		{
			changed = true;
			visible = vis;
		}
	}

	public void setAlpha(float alpha) {
		if ( alpha != this.alpha ) {
			changed = true;
			this.alpha = alpha;
		}
	}
	public float getAlpha() { return originalAlpha; }
	
	public void setPosition(int x, int y)
	{
		if ( x != this.x || y != this.y  )
		{			
			changed = true;
			this.x = x;
			this.y = y;
		}
	}
	
	public boolean isVisible() { return visible; }

	public boolean isAnimating(){ return animate; }

	/**
	 * getX and getY return the original coordinates, so this moves the element back to its first
	 * configured position.
	 */
	public void resetVisibility() { 
		setVisible(defaultVisibility); 
		setAlpha(getAlpha());
		setX(getX());
		setY(getY());
	}

	public void setX(int x) { this.x = x; }
	public int getX() { return originalX; }
	public int getY() { return originalY; }
	public void setY(int y) { this.y = y; }
	public int getW() { return width; }
	public int getH() { return height; }
	public void setW(int w) { width = w; }
	public void setH(int h) { height = h; }
	public int get(String name)
	{
		if ( "width".equalsIgnoreCase(name) )
			return width;
		if ( "height".equalsIgnoreCase(name) )
			return height;
		return -1;
	}

	public Rectangle getRect()
	{
		if (isVisible())
			return new Rectangle(x,y,width,height);
		else
			return null;

	}

	public Rectangle render(Graphics2D g, int currPage, int offsetX, int offsetY) {
		Rectangle dRect = new Rectangle(x + offsetX, y + offsetY, width, height);

      Debugging.dmsg("Icon.render() : current : " + current);
      Debugging.dmsg("Icon.render() : page : " + page);
      Debugging.dmsg("Icon.render() : currPage : " + currPage);
      Debugging.dmsg("Icon.render() : current visable : " + visible);
		// A negative page shows on every page except its absolute value: page -2 is hidden only on
		// page 2.
		if ( visible && current != null && ( page == 0 || currPage == page || ((page < 0) & (page + currPage != 0)) ) ) {
			Rectangle fRect = g.getClipBounds();
			// Drawing is skipped when the destination lies outside the clip; this return also
			// skips the dirty-rectangle step, so changed stays set for a later call.
			if ( fRect != null && ! dRect.intersects(fRect) && ! fRect.contains(dRect))
        {
          return null;
        }
         try{
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g.setClip(dRect);
			drawImage(g, current, x + offsetX, y + offsetY, width, height, null);
         g.setClip(fRect);
         }
			catch(Exception e){
           Debugging.dmsg("Icon.render(): e : current"+e+" : " + current);
         }
		} 
		
        
      // Runs even when nothing was drawn, so hiding reports the area. Example: moving from
      // (0,0,10,10) to (20,0,10,10) returns their union (0,0,30,10).
      if (changed) {
			changed = false;
            if (cRect != null)
            {
                dRect.add(cRect);
            }
            cRect = new Rectangle(x + offsetX, y + offsetY, width, height);
            return dRect;
        }
        return null;
	}

	/**
	 * Scales the im.x, im.y, im.w, im.h region of im.img into sW by sH at sX, sY; both rectangles
	 * shift by the clip's offset from sX and sY, which is zero from render because the clip was
	 * just set to the destination.
	 */
	protected void drawImage(Graphics2D g, ImageMap im, int sX, int sY, int sW, int sH, ImageObserver obs) {
		Rectangle r = g.getClipBounds();
		int offX = r.x - sX;
		int offY = r.y - sY;
		g.drawImage(im.img , sX+offX, sY+offY, sX+sW+offX, sY+sH+offY, im.x+offX, im.y+offY, im.x+im.w+offX, im.y+im.h+offY, obs);
	}

	public ImageMap getImageMap() { return current; }
	
	public String getID() { return id; }
	public int getPage() { return page; }
}
