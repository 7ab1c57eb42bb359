/*
 * Tests that PersistentSettings saves values and reads them back, both from a settings file in a
 * temporary persistent root and from the in-memory registers. The tests also cover first-run
 * handling, disc tracker states and BDProperties' PSR readings. emptyStorage creates the org/app
 * folder that Initialise("org", "app") uses. The register stub is one shared instance, so register
 * values carry over between tests unless reset here.
 */
package com.fenbenia.util;

import static org.junit.Assert.*;

import com.nme.umj;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistentSettingsTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();
	private File settingsFile;

	@Before
	public void emptyStorage() {
		// The last test expects BDProperties.getPersistentRoot to return exactly this property.
		System.setProperty("dvb.persistent.root", storage.getRoot().getPath());
		new File(storage.getRoot(), "org/app").mkdirs();
		settingsFile = new File(storage.getRoot(), "org/app/globalsettings.txt");
		umj.getInstance().setGPR(4001, 0); // no settings in the registers
	}

	/**
	 * Runs on a fresh state, which is why first run is asserted before anything is saved.
	 */
	private void writeSome() {
		PersistentSettings.Initialise("org", "app");
		assertTrue(PersistentSettings.isFirstRun());
		PersistentSettings.setString(PersistentSettings.SETTING_LANGUAGE, "fra");
		PersistentSettings.setLong(PersistentSettings.SETTING_RESUMETIME, 123456789L);
		PersistentSettings.setBoolean(PersistentSettings.SETTING_SUBTITLESTREAMENABLED, true);
		PersistentSettings.writeSettings();
	}

	private void assertRestored() {
		PersistentSettings.Initialise("org", "app");
		assertFalse(PersistentSettings.isFirstRun());
		assertEquals("fra", PersistentSettings.getString(PersistentSettings.SETTING_LANGUAGE));
		assertEquals(123456789L, PersistentSettings.getLong(PersistentSettings.SETTING_RESUMETIME));
		assertTrue(PersistentSettings.getBoolean(PersistentSettings.SETTING_SUBTITLESTREAMENABLED));
	}

	@Test
	public void settingsAreReadBackFromTheFileElseFromTheGPRs() {
		writeSome();
		assertTrue(settingsFile.exists());
		assertRestored();
		// With the file gone, the same three values must still come back, so writeSettings is
		// expected to have put them in the GPRs as well.
		settingsFile.delete();
		assertRestored();
	}

	@Test
	public void firstRunWipesAllButTheLanguage() {
		writeSome();
		// With GPR 4000 set to 1, the next Initialise counts as a first run: the language
		// survives, the resume time drops to 0 and the register is cleared.
		umj.getInstance().setGPR(4000, 1);
		PersistentSettings.Initialise("org", "app");
		assertTrue(PersistentSettings.isFirstRun());
		assertEquals("fra", PersistentSettings.getString(PersistentSettings.SETTING_LANGUAGE));
		assertEquals(0L, PersistentSettings.getLong(PersistentSettings.SETTING_RESUMETIME));
		assertEquals(0, umj.getInstance().getGPR(4000));
	}

	@Test
	public void discTrackerTurnsOffIntoInitialAndPlaybackIntoResumeable() {
		String tracker = new File(storage.getRoot(), "org/app/disc_dt.txt").getPath();
		// A stored off state should load as initial; playback should load as resumeable and copy
		// trackerPlaylistID into the resume-playlist setting.
		FileUtils.writeToFile(tracker, "trackerState=off,trackerPlaylistID=00002", false);
		PersistentSettings.Initialise("org", "app");
		DiscTrackerManager.init("org", "app", "disc", null);
		assertEquals("initial", DiscTrackerManager.getTrackerState());

		FileUtils.writeToFile(tracker, "trackerState=playback,trackerPlaylistID=00002", false);
		DiscTrackerManager.init("org", "app", "disc", null);
		assertEquals("resumeable", DiscTrackerManager.getTrackerState());
		assertEquals("00002", PersistentSettings.getString(PersistentSettings.SETTING_RESUMEPLAYLIST));
	}

	@Test
	public void playerPropertiesReadTheirPSRBits() {
		// The expected subtitle stream is the low bits of 0x80000123, which gives 0x123, and the
		// top bit sets the enabled flag; PSR 20's region is its low byte, so 0x1234 gives 0x34.
		umj.getInstance().setPSR(2, 0x80000123);
		assertEquals(0x123, BDProperties.getSubtitleStream());
		assertTrue(BDProperties.getSubtitleStreamEnabled());
		umj.getInstance().setPSR(31, 0x00030000);
		assertTrue(BDProperties.isPiPSupported());
		umj.getInstance().setPSR(31, 0x0000FFFF);
		assertFalse(BDProperties.isPiPSupported());
		umj.getInstance().setPSR(20, 0x1234);
		assertEquals(0x34, BDProperties.getPlayerRegion());
		assertEquals(storage.getRoot().getPath(), BDProperties.getPersistentRoot());
	}
}
