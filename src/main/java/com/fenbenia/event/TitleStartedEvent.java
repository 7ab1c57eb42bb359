package com.fenbenia.event;

/**
 * A title has started.
 */
public class TitleStartedEvent extends TitleChangeEvent {
	public TitleStartedEvent(Object source) {
		super(source);
	}
}
