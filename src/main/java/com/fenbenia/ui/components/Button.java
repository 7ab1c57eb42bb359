/*
 * Adds selection and activation to an Icon, switching among three images (key plus _N, _S or _A)
 * and the per-state position and size taken from the comma-separated x, y, width and height lists.
 * The Icon constructor passes each XML attribute to the overridden setField and then calls
 * setupDimensions, so the action and extras attributes are stored before the Button constructor
 * body runs. setSelected and setActivated call updateState, which picks the image and geometry and
 * flags the button for the next render. Key presses map to action expressions sent to the
 * ActionManager.
 */
package com.fenbenia.ui.components;

import com.fenbenia.MenuXlet;
import com.fenbenia.util.Debugging;
import com.fenbenia.util.FileUtils;
import com.fenbenia.util.SoundManager;
import com.fenbenia.util.XMLParser;

import java.awt.event.KeyEvent;

/**
 * UI button with normal, selected and activated image states, each of which may have its own position and size.
 */

public class Button extends Icon 
{
	// Reserved key inflectors
	protected final static String NOR = "_N.png";
	/**
	 * Together with NOR above, these shadow Icon.NOR: Button's own methods build suffixed image
	 * names, while inherited Icon code still appends plain .png.
	 */
	protected final static String SEL = "_S.png";
	protected final static String ACT = "_A.png";
	
	// Button state
	private boolean selected; 
	/**
	 * Activated takes priority over selected in updateState and getExtras; indicated affects only
	 * getExtras, never the image.
	 */
	private boolean activated;
	private boolean indicated;
	
	/**
	 * setField fills these and the event strings below while the Icon constructor runs, so they
	 * must keep no initializer: a Java field initializer runs after super() returns and would
	 * overwrite the stored value.
	 */
	protected String[] normalExtras;
	protected String[] activatedExtras;
	protected String[] selectedExtras;
	protected String[] indicatedExtras;

	// Directional events
	protected String up, down, left, right;
	// Action events
	protected String enter, select, preview;
    
    private String[] enterCommand = null;
    
	/**
	 * Create the Button given adjacency relationships
	 */
	public Button(XMLParser node, MenuXlet menuXlet) 
	{
		super(node, menuXlet);

		// Missing extras become empty arrays, so getExtras can read lengths without null checks.
		if ( activatedExtras == null )
			activatedExtras = new String[0];
		if ( selectedExtras == null )
			selectedExtras = new String[0];
		if ( normalExtras == null )
			normalExtras = new String[0];
		if ( indicatedExtras == null )
			indicatedExtras = new String[0];
			
        if (enter != null) 
	    {
        	enterCommand = FileUtils.tokenizeString(enter, ",");
	    }
		
	}

	/**
	 * Gives arrW and arrH exactly three entries (normal, selected, activated), since updateState
	 * reads index 2 directly. Given entries are kept and the switch falls through to fill the rest
	 * from the state images: width="100" yields {100, selected image width, activated image
	 * width}.
	 */
	protected void setupDimensions() {
		// fill in missing per-state dimensions from the state images
		if ( arrW == null || arrW.length != 3 ) 
		{
			int[] oldArrW = (arrW == null) ? null : arrW.clone();
			int oldLengthW = (arrW == null ? 0 : arrW.length);
			arrW = new int[3];
			for ( int i = 0 ; i < oldLengthW ; ++i )
				arrW[i] = oldArrW[i];

			switch ( oldLengthW ) {
				case 0:
					arrW[0] = menuXlet.getResourceManager().getImageDim(key + NOR)[0];
					width = arrW[0];
				case 1:						
					arrW[1] = menuXlet.getResourceManager().getImageDim(key + SEL)[0];
				case 2:						
					arrW[2] = menuXlet.getResourceManager().getImageDim(key + ACT)[0];
					break;
			}

		}

		if ( arrH == null || arrH.length != 3 ) 
		{
			int[] oldArrH = (arrH == null) ? null : arrH.clone();
			int oldLengthH = (arrH == null ? 0 : arrH.length);
			arrH = new int[3];
			for ( int i = 0 ; i < oldLengthH ; ++i )
				arrH[i] = oldArrH[i];

			switch ( oldLengthH ) {
				case 0:
					arrH[0] = menuXlet.getResourceManager().getImageDim(key + NOR)[1];
					height = arrH[0];
				case 1:						
					arrH[1] = menuXlet.getResourceManager().getImageDim(key + SEL)[1];
				case 2:						
					arrH[2] = menuXlet.getResourceManager().getImageDim(key + ACT)[1];
					break;
			}
		}
	}

	/**
	 * Matches Button's attributes case-insensitively and passes other names to Icon.setField; any
	 * exception is logged and that attribute is skipped.
	 */
	protected void setField(XMLParser.Attribute.attribute attr)
	{
		try {
			String name = attr.name;
			if 	( "up".equalsIgnoreCase(name)		)
				up = attr.value;
			else if ( "down".equalsIgnoreCase(name)	)
				down = attr.value;
			else if ( "left".equalsIgnoreCase(name)	)
				left = attr.value;
			else if ( "right".equalsIgnoreCase(name)	)
				right = attr.value;
			else if ( "enter".equalsIgnoreCase(name)	)
				enter = attr.value;
			else if ( "select".equalsIgnoreCase(name)	)
				select = attr.value;
			else if ( "preview".equalsIgnoreCase(name)	)
				preview = attr.value;
			else if ( name.toLowerCase().endsWith("extras")) {
				// Extras values are comma-separated lists; a name ending in extras that matches
				// none of the four below is dropped, not passed on.
				String[] extras = FileUtils.tokenizeString(attr.value, ",");
				if ("normalExtras".equalsIgnoreCase(name))
					normalExtras = extras.clone();
				else if ("activatedExtras".equalsIgnoreCase(name))
					activatedExtras = extras.clone();
				else if ("selectedExtras".equalsIgnoreCase(name)){
					selectedExtras = new String[extras.length];
					for(int i=0;i<extras.length;i++){
						selectedExtras[i] = extras[i];
					}
				}
				else if ("indicatedExtras".equalsIgnoreCase(name)){
					indicatedExtras = extras.clone();
				}
			}
			else super.setField(attr);
		}
		catch (Throwable e) {
			Debugging.dmsg(getClass().getName()+".setField(): " + e);
		}
	}

	public void setupImageMaps(String key) { 
		if ( menuXlet.getResourceManager() != null )
			current = menuXlet.getResourceManager().getImageMap(key + NOR); 
	}

	/**
	 * Position lists may be shorter than three, so each state falls back to earlier entries: with
	 * x="10,12" the activated and selected states both use 12 and the normal state uses 10.
	 * Setting changed makes the next render report the area.
	 */
	private void updateState() {
		changed = true;
		if ( isActivated() ) {
			current = menuXlet.getResourceManager().getImageMap(key + ACT); 
			if ( arrX.length > 2 )
				x = arrX[2];
			else if ( arrX.length > 1 )
				x = arrX[1];
			else
				x = arrX[0];
			if ( arrY.length > 2 )
				y = arrY[2];
			else if ( arrY.length > 1 )
				y = arrY[1];
			else
				y = arrY[0];
			width = arrW[2];
			height = arrH[2];
		} else if ( isSelected() ) {
			current = menuXlet.getResourceManager().getImageMap(key + SEL); 
			if ( arrX.length > 1 )
				x = arrX[1];
			else
				x = arrX[0];
			if ( arrY.length > 1 )
				y = arrY[1];
			else
				y = arrY[0];
			width = arrW[1];
			height = arrH[1];
		} else {
			current = menuXlet.getResourceManager().getImageMap(key + NOR); 
			x = arrX[0];
			y = arrY[0];
			width = arrW[0];
			height = arrH[0];
		}
	}

	/**
	 * Unlike Icon.resetVisibility, restores position and size through updateState, so they match
	 * the current state rather than the first list entry.
	 */
	public void resetVisibility() { 
		setVisible(defaultVisibility); 
		setAlpha(getAlpha());
		updateState();
	}

	/**
	 * updateState runs only on a real change, so repeating a value does not flag a redraw.
	 */
	public void setSelected(boolean value) 
	{
		if ( value != selected )
		{			
			selected = value;
			updateState();
		}
	}

	public boolean isSelected() { return selected; }

	public void setActivated(boolean value) {
		if ( value != activated ) {
			activated = value;
			updateState();
		}
	}
	public boolean isActivated() 
	{ 
		return activated; 
	}

	/**
	 * Indication does not flag a redraw; it only changes what getExtras returns.
	 */
	public void setIndicated(boolean value) { indicated = value; }
	public boolean isIndicated() { return indicated; }
   
	/**
	 * The size is one state's list (activated, else selected, else normal) plus one slot when
	 * indicated with non-empty indicatedExtras, matching what the branches below write.
	 */
	public String[] getExtras() 
	{
		String[] extras = new String[((activated ? activatedExtras.length : 0)
							+ (((selected) && ! activated) ? selectedExtras.length : 0)
							+ (( ! activated && ! selected) ? normalExtras.length : 0)
							+ ((indicated && indicatedExtras.length > 0) ? 1 : 0))];
		
		int index = 0;
		if ( selected && ! activated ) {
			for ( int i = 0 ; i < selectedExtras.length ; i++ )
				extras[index++] = selectedExtras[i];
		} else if ( activated ) {
			for ( int i = 0 ; i < activatedExtras.length ; i++ )
				extras[index++] = activatedExtras[i];
		} else {
			for ( int i = 0 ; i < normalExtras.length ; i++ )
				extras[index++] = normalExtras[i];
		}
		if ( indicated ) {
			Debugging.dmsg(">>>>>>>>>>>>>>>Indicated ");
			Debugging.dmsg(">>>>>>>>>>>>>>>selected " + selected);
			Debugging.dmsg(">>>>>>>>>>>>>>>activated " + activated);
			Debugging.dmsg(">>>>>>>>>>>>>>>extras.length " + extras.length);
			// The normal state, or an indicated list of one entry, appends indicatedExtras[0];
			// otherwise [1] is used. Example: selected with selectedExtras {s} and indicatedExtras
			// {a, b} gives {s, b}; normal with normalExtras {n} gives {n, a}.
			if ( ( ! selected && ! activated ) || indicatedExtras.length <= 1 ) {
				Debugging.dmsg(">>>>>>>>>>>>>>>>>>>>>>>>>NORMAL");
				if ( indicatedExtras.length > 0 )
					extras[index++] = indicatedExtras[0];
			}
			else {
				Debugging.dmsg("(selected || activated && extras.length > 1) "+indicatedExtras[1]);
				extras[index++] = indicatedExtras[1];
			}

		}
		for(int ii=0;ii<extras.length;ii++)
               {
              Debugging.dmsg(">>>>>>>>>>>>>>>>>>>>>>>>>  EXTRAS " + extras[ii]);
               }
			
		return extras;
	}

	public String[] getIndicatedExtras() { return indicatedExtras; }
	
	public String[] getSelectedExtras() { return selectedExtras; }
	
	/**
	 * Passes the action expression bound to the given key, if any, to the ActionManager.
	 */
	public void userEventReceived(int keyCode) {
		String expression = null;
		// Keys other than the arrows and ENTER leave expression null, so nothing is dispatched.
		switch(keyCode) {
			case KeyEvent.VK_UP    : expression = up; break;
			case KeyEvent.VK_DOWN  : expression = down; break;
			case KeyEvent.VK_LEFT  : expression = left; break;
			case KeyEvent.VK_RIGHT : expression = right; break;
			case KeyEvent.VK_ENTER : 
				// play activation sound
				SoundManager.soundPlayed = true;
				// The sound plays on every ENTER, even when no enter expression is set.
				SoundManager.playActivate();
				expression = enter; 
				break;
		}	
		if ( expression != null ) {
			menuXlet.getActionManager().handleActions(expression);						
		}
	}

	public void runSelectedAction() 
	{
		if ( select != null )
			menuXlet.getActionManager().handleActions(select);
	}

    /**
     * Splits enter on semicolons and reports whether any action begins with play.
     */
    public boolean isPlayButton()
    {
        if (enterCommand != null)
        {
            String[] bActions = FileUtils.tokenizeString(getEnter(),";");

            for (int ii=0;ii<bActions.length;ii++)
                if (bActions[ii].startsWith("play"))
                    return true;

            return false;
        }
        return false;
    }

    /**
     * Uses the last semicolon-separated action beginning with play, or index 1 if none does, and
     * returns its second comma-separated field. With enter "go;play,list1,3" this returns list1,
     * and getPlayButtonPlaymark parses 3.
     */
    public String getPlayButtonPlaylist()
    {
        String[] bActions = FileUtils.tokenizeString(getEnter(),";");

            int play_action_location=1;
            for (int ii=0;ii<bActions.length;ii++)
                if (bActions[ii].startsWith("play"))
                    play_action_location=ii;

            String[] bAction =  FileUtils.tokenizeString(bActions[play_action_location],",");

            return bAction[1];
    }

    public int getPlayButtonPlaymark()
    {
        String[] bActions = FileUtils.tokenizeString(getEnter(),";");

            int play_action_location=1;
            for (int ii=0;ii<bActions.length;ii++)
                if (bActions[ii].startsWith("play"))
                    play_action_location=ii;

            String[] bAction =  FileUtils.tokenizeString(bActions[play_action_location],",");

            return Integer.parseInt(bAction[2]);
    }

	public String getUp()     { return up; }
	public String getDown()   { return down; }
	public String getLeft()   { return left; }
	public String getRight()  { return right; }
	public String getEnter()  { return enter; }
	public String getPreview() { return preview; }
}
