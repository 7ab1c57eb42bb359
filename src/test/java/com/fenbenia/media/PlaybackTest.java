/*
 * Starts the Xlet with persistent storage in a fresh temporary folder. It then checks what
 * playback leaves in the player's registers and in the settings and disc tracker files under
 * appDir, pressing keys through MenuXletTest.press.
 */
package com.fenbenia.media;

import static org.junit.Assert.*;

import static com.fenbenia.MenuXletTest.press;

import bdplayer.BDPlayer;

import com.fenbenia.MenuXlet;
import com.fenbenia.util.AWTVideoSizeUtility;
import com.fenbenia.util.DiscTrackerManager;
import com.fenbenia.util.FileUtils;
import com.nme.umj;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.media.Player;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlaybackTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();
	private MenuXlet xlet;
	private File appDir;

	@Before
	public void start() throws Exception {
		System.setProperty("player.persistent.root", storage.getRoot().getPath());
		appDir = new File(storage.getRoot(), "7fff0001/4001");
		xlet = BDPlayer.start();
	}

	private String trackerFile() {
		// The tracker file is named after the disc id; readFromFile gives "" when it is missing,
		// so the startsWith check fails instead of throwing.
		return FileUtils.readFromFile(new File(appDir, "00000000000000000000000000000001_dt.txt").getPath());
	}

	@Test
	public void playButtonPlaysAndRecordsAResumablePlaylist() {
		// Enter plays playlist 00001, which the layout marks resumable, so the tracker and
		// settings files get written.
		press(KeyEvent.VK_ENTER);
		assertEquals(1, umj.getInstance().getPSR(6));
		assertTrue(trackerFile().startsWith("trackerState=playback,trackerPlaylistID=00001,"));
		assertTrue(new File(appDir, "globalsettings.txt").exists());
	}

	@Test
	public void resumePlaysFromTheStoredTimeAfterPowerOff() throws Exception {
		press(KeyEvent.VK_ENTER);
		Thread.sleep(300);
		xlet.destroyXlet(true);
		long stored = DiscTrackerManager.getTrackerTime();
		// 300 ms at 45 ticks per millisecond is 13500 ticks, the least destroyXlet can have
		// stored.
		assertTrue(stored >= 300 * 45);
		// Cleared so the later check proves that the resumed playback set register 6 again.
		umj.getInstance().setPSR(6, 0);

		// Starting again reads the saved tracker back in.
		xlet = BDPlayer.start();
		assertEquals("resumeable", DiscTrackerManager.getTrackerState());
		press(KeyEvent.VK_DOWN);
		press(KeyEvent.VK_ENTER);
		Player player = xlet.getVideoPlayer().getPlayer();
		assertEquals(1, umj.getInstance().getPSR(6));
		// Uses the same conversion as destroyXlet; playback must start at the stored time or
		// within one second (45000 ticks) after it.
		long now = player.getMediaNanoseconds() * 45000 / 1000000000L;
		assertTrue(now >= stored && now < stored + 45000);
	}

	@Test
	public void videoScalingSetsAndReadsThePlayingPlayersSize() {
		press(KeyEvent.VK_ENTER);
		Player player = xlet.getVideoPlayer().getPlayer();
		AWTVideoSizeUtility.setVideoDimension(player, 960, 0, 960, 540);
		assertEquals(new Dimension(960, 540), AWTVideoSizeUtility.getVideoDimension(player));
	}

	@Test
	public void discTrackerKeepsOnlyValidPlayPositions() throws Exception {
		press(KeyEvent.VK_ENTER);
		Thread.sleep(50);
		// Play mark 201 is refused and leaves 0, while 200 is kept; a time set after the player
		// stops is ignored.
		DiscTrackerManager.setTrackerPlayMark(201);
		assertEquals(0, DiscTrackerManager.getTrackerPlayMark());
		DiscTrackerManager.setTrackerPlayMark(200);
		assertEquals(200, DiscTrackerManager.getTrackerPlayMark());
		DiscTrackerManager.setTrackerTime(4500);
		assertEquals(4500, DiscTrackerManager.getTrackerTime());

		xlet.getVideoPlayer().getPlayer().stop();
		DiscTrackerManager.setTrackerTime(9000);
		assertEquals("no time while stopped", 4500, DiscTrackerManager.getTrackerTime());
	}
}
