package com.fenbenia.event;

/**
 * Receives title started and stopped events from the TitleChangeManager.
 */
public interface TitleChangeListener {
	void titleChangeEventReceived(TitleChangeEvent evt);
}
