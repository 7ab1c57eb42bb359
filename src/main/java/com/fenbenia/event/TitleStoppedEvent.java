package com.fenbenia.event;

/**
 * A title has stopped.
 */
public class TitleStoppedEvent extends TitleChangeEvent {
	public TitleStoppedEvent(Object source) {
		super(source);
	}
}
