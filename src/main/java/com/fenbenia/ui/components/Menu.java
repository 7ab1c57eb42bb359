/*
 * Menu builds itself from an XML node: child elements become icons and buttons, and a default
 * button becomes the current selection, whose page becomes the current page. The selection methods
 * (becomeActivated, becomeSelected, becomeNone, updateSelect) move the current button between
 * activated, selected and plain states. Each hides the button's extra icons before the flag change
 * and shows them after, so the extras match the new state. A button's preview names another menu
 * from the layout manager, which is shown, reset or hidden along with the selection. render draws
 * every icon and button into the drawing engine's buffer and queues the union of their returned
 * rectangles for repaint.
 */
package com.fenbenia.ui.components;

import com.fenbenia.MenuXlet;
import com.fenbenia.util.Debugging;
import com.fenbenia.util.MenuLanguageMap;
import com.fenbenia.util.XMLParser;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class Menu {
	protected MenuXlet menuXlet;

	/**
	 * icons holds Icon objects and buttons holds Button objects; every lookup below casts on that
	 * basis.
	 */
	protected ArrayList icons = new ArrayList();
	protected ArrayList buttons = new ArrayList();
	protected Button currSelect = null;
	protected Button defaultSelect = null;
	/**
	 * The page passed to each element's render; updateSelect treats page 0 as outside any page
	 * switch.
	 */
	protected int currPage = 0;

	/**
	 * selected is set by becomeSelected and updateSelect and gates userEventReceived.
	 */
	protected boolean visible = false, selected = false;

	protected Rectangle clipRect;

	protected String id, link;

	protected int x = 0, y = 0;

	private MenuLanguageMap menuLanguageMap = null;


	public String getID () {
		return id;
	}


    /**
     * Picks the class from the node's "type" attribute; a missing type or "Menu" gives a plain
     * Menu. Any other type must be a class in com.fenbenia.ui.components.custom with a public
     * (XMLParser, MenuXlet) constructor, or null is returned.
     */
    public static Menu createInstance(XMLParser node, MenuXlet menuXlet){
	String type = node.attributes.find("type");

	if (type==null || type.equalsIgnoreCase("Menu")){
	    // return an instance of Menu
	    return new Menu(node, menuXlet);
	} else {
	    try {
		// The type is appended to a fixed package, so type "Grid" would load
		// com.fenbenia.ui.components.custom.Grid; this lookup is case-sensitive even though "Menu"
		// is matched ignoring case.
		Class cl = Class.forName("com.fenbenia.ui.components.custom."+type);
		Constructor co = cl.getConstructor(new Class[] { XMLParser.class , MenuXlet.class } );
		return (Menu) co.newInstance(new Object[] {node, menuXlet});
	    } catch(Exception ex){
		// we could not instantiate that class
		Debugging.dmsg("Error instantiating "+type+": "+ex);
		// A missing class, no matching constructor, a throwing constructor or a class that is not
		// a Menu all end here, so callers get null.
		return null;
	    }
	}
    }

		public Menu (XMLParser node, MenuXlet menuXlet) {
			this.menuXlet = menuXlet;

			id = node.attributes.find("id");

			// Children are added before attributes are read so that getButton and the language map
			// below can see them.
			for (int i = 0; i < node.size(); i++) {
				addUIElement(node.getElement(i));
			}

			link = node.attributes.find("link");
			if (link == null) {
				link = "";
			}
			String xValue = node.attributes.find("x");
			if (xValue != null) {
				// parseInt throws NumberFormatException on a non-numeric x or y, which leaves the
				// constructor.
				x = Integer.parseInt(xValue);
			}
			String yValue = node.attributes.find("y");
			if (yValue != null) {
				y = Integer.parseInt(yValue);
				
			}
			
			String defaultSelectID =  node.attributes.find("defaultSelect");
			// the default button may be taken from the menu language map
			
			if ((defaultSelectID!=null) && (defaultSelectID.equals("$menulanguage$"))) {
				defaultSelectID = menuLanguageMap.GetDefaultButton();
			} 
			if (defaultSelectID != null) {
				defaultSelect = getButton(defaultSelectID);
			}
			// An absent or unknown defaultSelect id falls back to the first button; with no
			// buttons both selections stay null and currPage stays 0.
			if (defaultSelect == null && buttons.size() >= 1) {
				defaultSelect = (Button) buttons.get(0);
			}
			currSelect = defaultSelect;
			if (currSelect != null) {
				currPage = currSelect.getPage();
			}
		}

	/** Creates a UI element from the node and adds it to the icon or button list, or reads the menu language map. */
	protected void addUIElement(XMLParser node) {
		if ("icon".equals(node.getTag())) {
			icons.add(Icon.createInstance(node, menuXlet));
		} else if ("button".equals(node.getTag())) {
			buttons.add(new Button(node, menuXlet));
		} else if ("menulanguagemap".equals(node.getTag())) {
			ProcessMenuLanguageMap (node);

		}
	}

	private void ProcessMenuLanguageMap (XMLParser node) {
		menuLanguageMap = new MenuLanguageMap();
		menuLanguageMap.ProcessMenuLanguageMap(node);
	}

	public ArrayList getIcons () {
		return icons;
	}

	public ArrayList getButtons () {
		return buttons;
	}

	public Button getCurrSelect () {
		return currSelect;
	}

	/**
	 * Icons are searched before buttons, so if an icon and a button share an id the icon is
	 * returned; ids match ignoring case.
	 */
	public Icon getElement (String id) {
		for (int i = 0; i < icons.size(); i++) {
			if (id.equalsIgnoreCase(((Icon) icons.get(i)).id)) {
				return (Icon) icons.get(i);
			}
		}
		for (int i = 0; i < buttons.size(); i++) {
			if (id.equalsIgnoreCase(((Button) buttons.get(i)).id)) {
				return (Button) buttons.get(i);
			}
		}
		return null;
	}

	public Icon getIcon (String id) {
		for (int i = 0; i < icons.size(); i++) {
			if (id.equalsIgnoreCase(((Icon) icons.get(i)).id)) {
				return (Icon) icons.get(i);
			}
		}
		return null;
	}

	public Button getButton (String id) {
		for (int i = 0; i < buttons.size(); i++) {
			if (id.equalsIgnoreCase(((Button) buttons.get(i)).id)) {
				return (Button) buttons.get(i);
			}
		}
		return null;
	}

	public void render () {
    try{
		Rectangle srcRect = null;
		Graphics2D g = (Graphics2D) menuXlet.getDrawingEngine().getBuffer().getGraphics();
		// Src replaces buffer pixels, alpha included, rather than blending over them.
		g.setComposite(AlphaComposite.Src);
		// The incoming clip is saved so that it can be restored once the menu's own clipRect has
		// been applied.
		Rectangle dRect = g.getClipBounds();
		if (clipRect != null) {
			g.setClip(clipRect);
		}
		for (int i = 0; i < icons.size(); i++) {
			Rectangle res = ((Icon) icons.get(i)).render(g, currPage, x, y);
			if (res != null) {
				if (srcRect == null) {
					srcRect = res;
				} else {
					srcRect.add(res);
				}
			}
		}
		for (int i = 0; i < buttons.size(); i++) {
			Rectangle res = ((Button) buttons.get(i)).render(g, currPage, x, y);
			if (res != null) {
				if (srcRect == null) {
					srcRect = res;
				} else {
					srcRect.add(res);
				}
			}
		}
		if (srcRect != null) {
			menuXlet.getDrawingEngine().addToDrawRect(srcRect);
		}
		g.setClip(dRect);
		g.dispose();
    } catch (Exception e){
	Debugging.dmsg("Menu.render(): "+e);
    }
	}

	/**
	 * Visibility is reset first, then extras of indicated or selected buttons are shown again so
	 * that they are not lost in the reset.
	 */
	public void show () {
		visible = true;
		for (int i = 0; i < getIcons().size(); i++) {
			((Icon) getIcons().get(i)).resetVisibility();
		}
		for (int i = 0; i < getButtons().size(); i++) {
			Button button = (Button) getButtons().get(i);
			button.resetVisibility();
			if (button.isIndicated() || button.isSelected()) {
				showExtras(button);
			}
		}
	}

	/**
	 * currSelect itself is kept, so a later show and selection resume on the same button.
	 */
	public void hide () {
		if (currSelect != null) {
			currSelect.setSelected(false);
			currSelect.setActivated(false);
			if (currSelect.getPreview() != null) {
				menuXlet.getLayoutManager().getMenu(
						currSelect.getPreview()).hide();
			}
		}
		visible = false;
		selected = false;
		for (int i = 0; i < getIcons().size(); i++) {
			((Icon) getIcons().get(i)).setVisible(false);
		}
		for (int i = 0; i < getButtons().size(); i++) {
			((Button) getButtons().get(i)).setVisible(false);
		}
	}

	protected void hideExtras (Button button) {
		String[] extras = button.getExtras();
		for (int i = 0; i < extras.length; i++) {
			getIcon(extras[i]).setVisible(false);
		}
	}

	public void hideExtras () {
		hideExtras(currSelect);
	}

	public void hideExtras (String id) {
		hideExtras(getButton(id));
	}

	protected void showExtras (Button button) {
		String[] extras = button.getExtras();
		for (int i = 0; i < extras.length; i++) {
			getIcon(extras[i]).setVisible(true);
		}
	}
protected void showExtras () {
		showExtras(currSelect);
	}

	public void showExtras (String id) {
		showExtras(getButton(id));
	}

	/**
	 * Needs a non-null currSelect; activated and selected are set as opposites.
	 */
	public void becomeActivated () {
		hideExtras();
		currSelect.setActivated(true);
		currSelect.setSelected(false);
		showExtras();
		selected = false;
	}

	/**
	 * The action runs only on a transition into the selected state, after any preview menu is
	 * shown, so repeated calls do not rerun it.
	 */
	public void becomeSelected () {
		boolean runAction = false;
		if (!currSelect.isSelected()) {
			runAction = true;
		}
		hideExtras();
		currSelect.setActivated(false);
		currSelect.setSelected(true);
		showExtras();
		selected = true;
		if (currSelect.getPreview() != null) {
			menuXlet.getLayoutManager()
					.getMenu(currSelect.getPreview()).show();
		}
		if (runAction) {
			currSelect.runSelectedAction();
		}
	}

	/**
	 * The preview menu is reset to its own default button with isPreview true, so no action fires,
	 * then cleared and hidden.
	 */
	public void becomeNone () {
		hideExtras();
		currSelect.setActivated(false);
		currSelect.setSelected(false);
		showExtras();
		selected = false;
		if (currSelect.getPreview() != null) {
			Menu preview = menuXlet.getLayoutManager().getMenu(currSelect.getPreview());
			preview.updateSelect(preview.getDefaultSelect(), true);
			preview.becomeNone();
			preview.hide();
		}
	}

	/**
	 * At most one button stays indicated; extras are toggled only while visible, since show
	 * recomputes them from the indicated flags.
	 */
	protected void setIndicator (Button indicatedButton) {
		for (int i = 0; i < buttons.size(); i++) {
			Button button = (Button) buttons.get(i);
			if (button.isIndicated()) {
				if (visible) {
					hideExtras(button);
				}
				button.setIndicated(false);
				if (visible) {
					showExtras(button);
				}
			}
		}
		indicatedButton.setIndicated(true);
		if (visible) {
			showExtras(indicatedButton);
		}
	}

	public void setIndicator (String id) {
		setIndicator(getButton(id));
	}

	public void setIndicator () {
		setIndicator(currSelect);
	}

	public void updateSelect (String id) {
		updateSelect(id, false);
	}

	/**
	 * isPreview suppresses the selected action; otherwise it runs when moving to another button or
	 * when reselecting the current button that is not yet selected.
	 */
	public void updateSelect (String id, boolean isPreview) {
		if (currSelect != null) {
			hideExtras();
			currSelect.setActivated(false);
			currSelect.setSelected(false);
			showExtras();
		}
		if (currSelect.getPreview() != null) {
			menuXlet.getLayoutManager().getMenu(currSelect.getPreview()).hide();
		}
		Button newSelect = getButton(id);
		boolean runAction = false;
		if (newSelect != currSelect || (newSelect == currSelect && !currSelect.isSelected())) {
			runAction = true;
		}
		currSelect = newSelect;
		// Buttons on the old or new page are marked changed so that both pages redraw, for example
		// moving from page 1 to page 2 marks buttons on pages 1 and 2 and leaves page-0 buttons
		// alone.
		if (currSelect.getPage() != 0 && currPage != currSelect.getPage()) {
			for (int i = 0; i < getButtons().size(); i++) {
				Button button = (Button) getButtons().get(i);
				if (button.getPage()!=0 && (button.getPage() == currPage || button.getPage() == currSelect.getPage())) {
					button.changed = true;
				}
			}
			for (int i = 0; i < getIcons().size(); i++) {
				Icon icon = (Icon) getIcons().get(i);
				// Because the old and new pages differ here, a negative page cannot cancel both,
				// so every negative-page icon is marked; for example, icon page -2 moving from 1
				// to 2 gives -2+2=0 but -2+1=-1, so it is marked.
				if (icon.getPage()!=0 && (icon.getPage() == currPage || icon.getPage() == currSelect.getPage() || ((icon.getPage() < 0) & (icon.getPage() + currSelect.getPage() != 0)) | ((icon.getPage() < 0) & (icon.getPage() + currPage != 0)))) {
					icon.changed = true;
				}
			}
			currPage = currSelect.getPage();
		}
		hideExtras();
		currSelect.setActivated(false);
		currSelect.setSelected(true);
		showExtras();
		if (currSelect.getPreview() != null) {
			Menu preview = menuXlet.getLayoutManager().getMenu(currSelect.getPreview());
			// The action manager receives the preview menu before it is reset to its default
			// button and shown.
			menuXlet.getActionManager().reflectMenu(preview);
			preview.updateSelect(preview.getDefaultSelect(), true);
			preview.becomeNone();
			preview.show();
		}
		selected = true;
		if (runAction && !isPreview) {
			currSelect.runSelectedAction();
		}
	}

	public boolean isVisible () {
		return visible;
	}

	public boolean isSelected () {
		return selected;
	}

	public void userEventReceived (int key) {
		// Keys go to the current button only while this menu is in the selected state.
		if (selected && currSelect != null) {
			currSelect.userEventReceived(key);
		}
	}

	public String getLinkProperty () {
		return link;
	}

	public String getDefaultSelect () {
		return defaultSelect.getID();
	}

	public void setDefaultSelect (String select) {
		defaultSelect = getButton(select);
	}

    /**
     * Unlike updateSelect, this marks no element as changed.
     */
    public void setCurrPage(int page) {
	currPage = page;
    }
}
// class Menu
