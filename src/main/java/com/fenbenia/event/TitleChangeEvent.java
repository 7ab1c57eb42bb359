package com.fenbenia.event;

import java.util.EventObject;

/**
 * A title change, carrying the number of the title concerned.
 */
public class TitleChangeEvent extends EventObject {
	private int title;

	public TitleChangeEvent(Object source) {
		super(source);
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getTitle() {
		return title;
	}
}
