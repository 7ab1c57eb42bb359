package com.fenbenia.media;

/**
 * A playlist of the disc and whether its playback can be resumed after power-off.
 */
public class Playlist {
	private int playlistID;
	private boolean resumable;

	public Playlist(int playlistID, boolean resumable) {
		this.playlistID = playlistID;
		this.resumable = resumable;
	}

	public int getPlaylistID() {
		return playlistID;
	}

	public boolean isResumable() {
		return resumable;
	}
}
