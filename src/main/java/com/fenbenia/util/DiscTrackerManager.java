/*
 * Keeps playback-resume state (a state string, playlist ID, time and play mark) in static fields
 * and saves it as one comma-separated line of name=value pairs in a per-disc file under the
 * persistent root. init must run before anything else, because it sets the file path and the xlet
 * that the player checks use. It then loads the file and turns a leftover "playback" state into
 * "resumeable", copying the playlist ID into PersistentSettings. The time and play-mark setters
 * write through to PersistentSettings only while the current player passes playerStateValid.
 */
package com.fenbenia.util;

import com.fenbenia.MenuXlet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.StringTokenizer;

/**
 * Class to track the state of the app.
 * <p>
 * 
 * This allows an application to have 'state' available to it, even if the
 * player has been powered off.
 */
public class DiscTrackerManager {

	private static String trackerState;
	private static String trackerPlaylistID;
	private static long trackerTime;
	private static int trackerPlayMark;
	private static String filepath;
	private static MenuXlet menuXlet;

	/**
	 * While true, setTrackerState, setTrackerTime and setTrackerPlayMark return without changing
	 * anything; setTrackerPlaylistID, setTrackerPlayMarkWithoutVailidation and clear ignore it.
	 */
	public static boolean rejectFurtherInput = false;
	public static boolean featureAccesedOnce = false;
	static {
		trackerState = "initial";
		trackerTime = 0;
		trackerPlayMark = 0;
		trackerPlaylistID = null;
	}

	/**
	 * Determine the state of the tracker.
	 * <p>
	 * 
	 * If the tracker state was "playback", playback was interrupted, so the
	 * tracker state is changed to "resumeable" and the playlist is stored for
	 * resuming. If the tracker state was "off", it is reset to "initial".
	 */
	public static void init(String org_id, String app_id, String disc_id, MenuXlet xlet) {
		menuXlet = xlet;
		// The path is the persistent root, then org_id and app_id folders, then a file named
		// disc_id followed by "_dt.txt".
		filepath = BDProperties.getPersistentRoot() + File.separator + org_id + File.separator + app_id + File.separator + disc_id + "_dt.txt";

		readDiscTrackerFile();

		// "off" is tested before "playback", and each test reads the field as already updated, so
		// a saved "off" never reaches the resume branch.
		if (trackerState.equalsIgnoreCase("off")) {
			setTrackerState("initial");
			setFeatureAccesedOnce(false);
		}

		if (trackerState.equalsIgnoreCase("playback")) {
			setTrackerState("resumeable");
			// Only the playlist ID is copied to PersistentSettings here; time and play mark are
			// left as PersistentSettings already holds them.
			PersistentSettings.setString(PersistentSettings.SETTING_RESUMEPLAYLIST, trackerPlaylistID);
			setFeatureAccesedOnce(true);
		}

	}

	public static void saveDiscTrackerFile() {
		try {
			File file = new File(filepath);
			if (file.exists()) {
				file.delete();
			}
			// Example output:
			// trackerState=playback,trackerPlaylistID=5,trackerTime=1200,trackerPlayMark=3. A null
			// playlist ID is written as the text "null" and later read back as that string, not as
			// null.
			String concat = "";
			concat = concat + "trackerState=";
			concat = concat + trackerState;
			concat = concat + ",";
			concat = concat + "trackerPlaylistID=";
			concat = concat + trackerPlaylistID;
			concat = concat + ",";
			concat = concat + "trackerTime=";
			concat = concat + trackerTime;
			concat = concat + ",";
			concat = concat + "trackerPlayMark=";
			concat = concat + trackerPlayMark;

			Debugging.dmsg("SAVE PREF: " + concat);

			BufferedWriter out = new BufferedWriter(new FileWriter(filepath, false));
			try {
				out.write(concat);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Debugging.dmsg("DiscTrackerManager.saveDisckTracker(): " + e);
		}
	}

	public static void readDiscTrackerFile() {
		try {
			File file = new File(filepath);
			if (file.exists()) {
				String prefs = FileUtils.readFromFile(filepath);
				String entries[] = FileUtils.tokenizeString(prefs, ",");
				for (int i = 0; i < entries.length; i++) {
					// An entry without "=" or with an empty value has only one token, so the
					// second nextElement throws. The catch logs it and stops reading, keeping
					// values from earlier entries.
					StringTokenizer tk = new StringTokenizer(entries[i], "=");
					String name = tk.nextElement().toString();
					String value = tk.nextElement().toString();

					Debugging.dmsg(name + ": " + value);

					if ("trackerState".equalsIgnoreCase(name)) {
						trackerState = value;
					} else if ("trackerTime".equalsIgnoreCase(name)) {
						// A non-numeric time or play mark also ends the loop through the catch,
						// leaving later entries unread.
						trackerTime = Long.parseLong(value);
					} else if ("trackerPlayMark".equalsIgnoreCase(name)) {
						trackerPlayMark = Integer.parseInt(value);
					} else if ("trackerPlaylistID".equalsIgnoreCase(name)) {
						trackerPlaylistID = value;
					}
				}
			}
		} catch (Exception e) {
			Debugging.dmsg("DiscTrackerManager.readTrackerFile(): " + e);
		}
	}

	/**
	 * Clear Disc Tracker.
	 */
	public static void clear() {
		try {
			File file = new File(filepath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			Debugging.dmsg(e.toString());
		}
		// trackerPlayMark and featureAccesedOnce keep their current values, and the deleted file
		// is not rewritten until saveDiscTrackerFile runs.
		trackerState = "initial";
		trackerTime = 0;
		trackerPlaylistID = null;
		Debugging.dmsg("CLEAR Tracker");
	}

	/**
	 * Gets tracker state.
	 * 
	 * @see #trackerState
	 */
	public static String getTrackerState() {
		return trackerState;
	}

	/**
	 * Sets tracker state.
	 * 
	 * @see #trackerState
	 */
	public static void setTrackerState(String s) {
		if (rejectFurtherInput)
			return;

		trackerState = s;
	}

	/**
	 * Gets current playlist id.
	 * 
	 * @see #trackerPlaylistID
	 */
	public static String getTrackerPlaylistID() {
		return trackerPlaylistID;
	}

	/**
	 * Sets playlist id.
	 * 
	 * @see #trackerPlaylistID
	 */
	public static void setTrackerPlaylistID(String p) {
		Debugging.dmsg("setTrackerPlaylistID(): " + p);
		trackerPlaylistID = p;
	}

	/**
	 * Gets current tracker time.
	 * 
	 * @see #trackerTime
	 */
	public static long getTrackerTime() {
		return trackerTime;
	}
	
	public static boolean isFeatureAccesedOnce(){
		return featureAccesedOnce;
	}
	
	public static void setFeatureAccesedOnce(boolean flag){
		featureAccesedOnce = flag;
	}
	
	private static boolean playerStateValid(){
		// Valid only when the current playlist is resumable and its ID equals PSR6. The player's
		// rate and media time must also both be nonzero, so paused or not-yet-started playback is
		// never recorded.
		if(menuXlet.getVideoPlayer().getCurrentPlaylist().isResumable() && 
				 menuXlet.getVideoPlayer().getCurrentPlaylist().getPlaylistID() == BDProperties.getPlaylistNumber() &&
				 menuXlet.getVideoPlayer().getPlayer().getRate() != 0 &&
				 menuXlet.getVideoPlayer().getPlayer().getMediaNanoseconds() != 0){
			return true;
		}
		
		return false;
	}

	public static void setTrackerTime(long t) {
		if (rejectFurtherInput)
			return;

		if(!playerStateValid())
			return;

		trackerTime = t;
		PersistentSettings.setLong(PersistentSettings.SETTING_RESUMETIME, trackerTime);
	}
	
	public static void setTrackerPlayMark(int pm) {
		if (rejectFurtherInput)
			return;
		
		if(!playerStateValid())
			return;
		
		// Play marks above 200 are dropped; 200 itself is accepted.
		if(pm > 200)
			return;
		
		trackerPlayMark = pm;
		PersistentSettings.setInt(PersistentSettings.SETTING_RESUMEPLAYMARK, trackerPlayMark);
	}
	
	/**
	 * Bypasses rejectFurtherInput, the player-state check and the 200 limit.
	 */
	public static void setTrackerPlayMarkWithoutVailidation(int pm) {
		trackerPlayMark = pm;
		PersistentSettings.setInt(PersistentSettings.SETTING_RESUMEPLAYMARK, trackerPlayMark);
	}
	
	public static int getTrackerPlayMark(){
		return trackerPlayMark;
	}

}
