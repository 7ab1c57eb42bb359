package com.fenbenia.media;

import com.fenbenia.MenuXlet;
import com.fenbenia.util.BDProperties;
import com.fenbenia.util.Debugging;
import com.fenbenia.util.DiscTrackerManager;
import com.fenbenia.util.PersistentSettings;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Time;

/**
 * Plays the disc's playlists and records a resumable one for resuming after power-off.
 */
public class VideoPlayer {
	private MenuXlet menuXlet;
	private Player player = null;
	private Playlist currentPlaylist = null;

	public VideoPlayer(MenuXlet menuXlet) {
		this.menuXlet = menuXlet;
	}

	public Player getPlayer() {
		return player;
	}

	public Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Plays the playlist (its five-digit number) from the start.
	 */
	public void play(String playlist, int playmark) {
		play(playlist, playmark, 0);
	}

	/**
	 * Plays the stored playlist from the stored time when the disc tracker is "resumeable".
	 */
	public void resume() {
		if (!"resumeable".equalsIgnoreCase(DiscTrackerManager.getTrackerState())) {
			Debugging.dmsg("VideoPlayer.resume(): nothing to resume");
			return;
		}
		play(PersistentSettings.getString(PersistentSettings.SETTING_RESUMEPLAYLIST),
				PersistentSettings.getInt(PersistentSettings.SETTING_RESUMEPLAYMARK),
				PersistentSettings.getLong(PersistentSettings.SETTING_RESUMETIME));
	}

	/**
	 * @param ticks
	 *            Start time in 45 kHz ticks.
	 */
	private void play(String playlist, int playmark, long ticks) {
		try {
			if (player != null)
				player.close();
			currentPlaylist = menuXlet.getLayoutManager().getPlaylist(playlist);
			player = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:" + playlist));
			player.setMediaTime(new Time(ticks * 1000000000L / BDProperties.clockBase));
			player.start();
			if (currentPlaylist.isResumable()) {
				DiscTrackerManager.setTrackerState("playback");
				DiscTrackerManager.setTrackerPlaylistID(playlist);
				DiscTrackerManager.setTrackerPlayMarkWithoutVailidation(playmark);
				DiscTrackerManager.saveDiscTrackerFile();
				PersistentSettings.writeSettings();
			}
		} catch (Throwable e) {
			Debugging.dmsg("VideoPlayer.play(): " + e);
		}
	}
}
