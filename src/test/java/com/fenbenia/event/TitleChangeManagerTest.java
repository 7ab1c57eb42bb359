/*
 * Checks that TitleChangeManager reports title starts and stops to a registered listener, driven
 * by writes to umj's registers. The listener puts each event in a blocking queue. A test waits up
 * to three seconds for an expected event, while a short sleep followed by a plain poll checks that
 * none came.
 */
package com.fenbenia.event;

import static org.junit.Assert.*;

import com.nme.umj;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.tv.xlet.XletContext;

import org.junit.Test;

public class TitleChangeManagerTest {
	private final LinkedBlockingQueue<TitleChangeEvent> events = new LinkedBlockingQueue<TitleChangeEvent>();

	private TitleChangeManager register() {
		TitleChangeManager manager = TitleChangeManager.getInstance();
		manager.addTitleChangeListener(new TitleChangeListener() {
			public void titleChangeEventReceived(TitleChangeEvent evt) {
				events.add(evt);
			}
		});
		return manager;
	}

	@Test
	public void listenersHearTitleStartAndStop() throws Exception {
		register();
		// Writing 3 to register 1999 must produce a TitleStartedEvent for title 3.
		umj.getInstance().setGPR(1999, 3);
		TitleChangeEvent started = events.poll(3, TimeUnit.SECONDS);
		assertTrue(started instanceof TitleStartedEvent);
		assertEquals(3, started.getTitle());

		// Register 1998 at 1 reports nothing; dropping it to 0 reports the stop, still for title
		// 3.
		umj.getInstance().setGPR(1998, 1);
		Thread.sleep(300);
		assertNull("no event while the title runs", events.poll());
		umj.getInstance().setGPR(1998, 0);
		TitleChangeEvent stopped = events.poll(3, TimeUnit.SECONDS);
		assertTrue(stopped instanceof TitleStoppedEvent);
		assertEquals(3, stopped.getTitle());
	}

	/**
	 * The timeout fails the test if changeTitle never returns.
	 */
	@Test(timeout = 20000)
	public void changeTitleReturnsOnceTheTitleHasSwitched() throws Exception {
		register();
		// Lets the first poll (1000 ms after start) pass: a one-second wait in changeTitle ending
		// just as that poll fires would clear knownTitleJump before the poll checks it.
		Thread.sleep(1200);
		XletContext ctx = new XletContext() {
			public Object getXletProperty(String key) {
				return null;
			}
		};
		TitleChangeManager.changeTitle(ctx, 5);
		assertEquals(5, TitleChangeManager.getTitleNumber());
		assertEquals(5, umj.getInstance().getPSR(4));
		Thread.sleep(300);
		assertNull("a known title jump is not reported", events.poll());

		TitleChangeManager.changeTitle(ctx, 1000); // no such title: returns at once
		umj.getInstance().setGPR(1999, 6);
		// A timed-out poll returns null, so getTitle then throws and fails the test.
		assertEquals("a title change after it is reported", 6,
				events.poll(3, TimeUnit.SECONDS).getTitle());
	}
}
