package com.fenbenia.util;

import com.nme.umj;

import java.io.File;

/**
 * Class for reading and writing persistent data to the persistent storage
 * and to GPRs.
 */

public class PersistentSettings {

	/**
	 * GPR 4000 flags a first run, 4001 holds the string length and 4002 onward hold the packed
	 * text at four characters per register. 64 data registers plus the length register make 65,
	 * enough for 256 characters.
	 */
	private static final int FIRST_RUN_GPR = 4000;
	private static final int FIRST_PERSIST_GPR = 4001;
	private static final int MAX_PERSIST_GPRS = 65;

	private static final boolean FASTPLAY = true;

	private static String[] m_setting;
	private static String m_settingsFile;

	private static boolean m_firstRun = false;

	public static final int SETTING_LANGUAGE = 0;

	public static final int SETTING_RESUMEVALID = 1;
	public static final int SETTING_RESUMETIME = 2;
	public static final int SETTING_RESUMEPLAYLIST = 3;
	public static final int SETTING_RESUMEPLAYMARK = 4;

	public static final int SETTING_AUDIOSELECTID = 5;
	public static final int SETTING_AUDIOSTREAMID = 6;
	public static final int SETTING_AUDIOSTREAMINDEX = 7;

	public static final int SETTING_SUBTITLESELECTID = 8;
	public static final int SETTING_SUBTITLESTREAMID = 9;
	public static final int SETTING_SUBTITLESTREAMINDEX = 10;
	public static final int SETTING_SUBTITLESTREAMENABLED = 11;

	public static final int SETTING_PLAYONCESTATUS = 12;

	public static final int SETTING_FIRSTPLAY = 13;
	
	public static final int SETTING_COMMENTARYSTATE = 14;
	public static final int SETTING_COMMENTARYAUDIOSTREAM = 15;
	public static final int SETTING_COMMENTARYSTATE_SUBSURFED = 16;
	
	/**
	 * This is also the exact entry count readSettings expects. A stored string with any other
	 * count is treated as invalid and wiped.
	 */
	public static final int SETTINGS = 17;// Don't forget to update this when
											// adding more values!!

	/**
	 * Persistent settings initialiser. Must be called before any persistent
	 * values are read or written to.
	 * 
	 * @see #readSettings
	 */
	public static void Initialise(String org_id, String app_id) {
		m_settingsFile = BDProperties.getPersistentRoot() + File.separator
				+ org_id + File.separator + app_id + File.separator
				+ "globalsettings.txt";
		// Every setting starts as "", which the numeric getters read as 0 and getBoolean reads as
		// false.
		m_setting = new String[SETTINGS];
		for (int i = 0; i < SETTINGS; i++)
			m_setting[i] = "";
		readSettings();
	}

	/**
	 * Persistent settings setting function for strings.
	 * 
	 * @param setting
	 *            Setting ID to be changed. Use the defined setting enumeration
	 *            values.
	 * @param data
	 *            String data to set the specified Settig ID to.
	 * @see #m_settingsFile
	 */
	public static void setString(int setting, String data) {
		// The setting must be 0 to SETTINGS-1, or an ArrayIndexOutOfBoundsException is thrown.
		// Values containing '|' or ':' will not survive a write and read, because those characters
		// split the stored string.
		m_setting[setting] = data;
	}

	/**
	 * Persistent settings setting function for ints.
	 * 
	 * @param setting
	 *            Setting ID to be changed. Use the defined setting enumeration
	 *            values.
	 * @param data
	 *            int data to set the specified Settig ID to.
	 * @see #m_settingsFile
	 */
	public static void setInt(int setting, int data) {
		m_setting[setting] = Integer.toString(data);
	}

	/**
	 * Persistent settings setting function for longs.
	 * 
	 * @param setting
	 *            Setting ID to be changed. Use the defined setting enumeration
	 *            values.
	 * @param data
	 *            long data to set the specified Settig ID to.
	 * @see #m_settingsFile
	 */
	public static void setLong(int setting, long data) {
		m_setting[setting] = Long.toString(data);
	}

	/**
	 * Persistent settings setting function for doubles.
	 * 
	 * @param setting
	 *            Setting ID to be changed. Use the defined setting enumeration
	 *            values.
	 * @param data
	 *            double data to set the specified Settig ID to.
	 * @see #m_settingsFile
	 */
	public static void setDouble(int setting, double data) {
		m_setting[setting] = Double.toString(data);
	}

	/**
	 * Persistent settings setting function for booleans.
	 * 
	 * @param setting
	 *            Setting ID to be changed. Use the defined setting enumeration
	 *            values.
	 * @param data
	 *            bool data to set the specified Settig ID to.
	 * @see #m_settingsFile
	 */
	public static void setBoolean(int setting, boolean data) {
		m_setting[setting] = data ? "1" : "0";
	}

	/**
	 * Persistent settings getting function for strings.
	 * 
	 * @param setting
	 *            Setting ID to get the data for. Use the defined setting
	 *            enumeration values.
	 * @return String data for the specified Setting ID.
	 * @see #m_settingsFile
	 */
	public static String getString(int setting) {
		return m_setting[setting];
	}

	/**
	 * Persistent settings getting function for ints.
	 * 
	 * @param setting
	 *            Setting ID to get the data for. Use the defined setting
	 *            enumeration values.
	 * @return int data for the specified Setting ID.
	 * @see #m_settingsFile
	 */
	public static int getInt(int setting) {
		// Empty means unset and reads as 0. Any other non-numeric text throws
		// NumberFormatException.
		if (m_setting[setting].equals(""))
			return 0;
		return Integer.parseInt(m_setting[setting]);
	}

	/**
	 * Persistent settings getting function for longs.
	 * 
	 * @param setting
	 *            Setting ID to get the data for. Use the defined setting
	 *            enumeration values.
	 * @return long data for the specified Setting ID.
	 * @see #m_settingsFile
	 */
	public static long getLong(int setting) {
		if (m_setting[setting].equals(""))
			return 0;
		return Long.parseLong(m_setting[setting]);
	}

	/**
	 * Persistent settings getting function for doubles.
	 * 
	 * @param setting
	 *            Setting ID to get the data for. Use the defined setting
	 *            enumeration values.
	 * @return double data for the specified Setting ID.
	 * @see #m_settingsFile
	 */
	public static double getDouble(int setting) {
		if (m_setting[setting].equals(""))
			return 0.0;
		return Double.parseDouble(m_setting[setting]);
	}

	/**
	 * Persistent settings getting function for booleans.
	 * 
	 * @param setting
	 *            Setting ID to get the data for. Use the defined setting
	 *            enumeration values.
	 * @return boolean data for the specified Setting ID.
	 * @see #m_settingsFile
	 */
	public static boolean getBoolean(int setting) {
		// Only "1" is true; "", "0" and any other text are false.
		return m_setting[setting].equals("1");
	}

	/**
	 * Writes all persistent settings out to the settings file and to the GPRs.
	 * 
	 * @see #m_settingsFile
	 */
	public static void writeSettings() {
		// Nothing is written unless the playback environment reports 0.
		if (Debugging.getPlaybackEnv() != 0)
			return;

		Debugging.dmsg("ESS - Writing persistent settings");

		for (int i = 0; i < m_setting.length; i++) {
			Debugging.dmsg("ESS -   " + i + ": " + m_setting[i]);
		}

		String settingsdata = "";

		for (int i = 0; i < m_setting.length; i++) {
			// The stored format is index:value joined by '|', for example "0:eng|1:1|...|16:0".
			settingsdata += i;
			settingsdata += ":";
			settingsdata += m_setting[i];
			if (i != m_setting.length - 1)
				settingsdata += "|";
		}

		// The old file is removed first, and removed again if the new write reports failure.
		FileUtils.DeleteFile(m_settingsFile);

		boolean OK = FileUtils.writeToFile(m_settingsFile, settingsdata,
				false);

		if (!OK) {
			FileUtils.DeleteFile(m_settingsFile);
		}

		int maxStringLength = 256;

		// The register copy is kept only for strings under 256 characters. Longer ones store a
		// length of 0, so the registers give no data on reading.
		if (settingsdata.length() < maxStringLength) {
			umj.getInstance().setGPR(FIRST_PERSIST_GPR, settingsdata.length()); // First
																				// GPR
																				// is
																				// used
																				// to
																				// store
																				// the
																				// length
																				// of
																				// the
																				// persistent
																				// string
			// Pack four characters into each following GPR
			for (int i = 0; i < settingsdata.length(); i += 4) {
				String ssub = settingsdata.substring(i, Math.min(i + 4,
						settingsdata.length()));

				int val32 = 0;
				// Big-endian packing: "0:1|" becomes 0x303A317C. A final short chunk fills only
				// the low bytes, so "ab" gives 0x00006162. A high first byte yields a negative
				// int, which the reader undoes by masking.
				for (int c = 0; c < ssub.length(); c++) {
					val32 *= 256;
					// Only the low 8 bits of each character are kept, so characters above 0xFF do
					// not round-trip through the registers.
					int charval = ssub.charAt(c) & 0xFF;
					val32 += charval;
				}

				umj.getInstance().setGPR(FIRST_PERSIST_GPR + 1 + i / 4,
						val32);
			}
		} else {
			umj.getInstance().setGPR(FIRST_PERSIST_GPR, 0); // Set this to
															// zero to
															// indicate that
															// new settings
															// should not be
															// restored
			Debugging
					.dmsg("ESS - String too long to write persistent data in GPRs. Max Length = "
							+ maxStringLength
							+ "  required length = "
							+ settingsdata.length());
		}
	}

	/**
	 * Reads all persistent settings from the persistent storage. It could be
	 * also saved in GPRs
	 */

	private static void readSettings() {

		// Same environment gate as writeSettings.
		if (Debugging.getPlaybackEnv() != 0)
			return;

		boolean persistentData = false;
		boolean GPRdata = false;
		boolean clearPersistent = false;

		String settingsdata;
		String[] entries;

		for (int i = 0; i < m_setting.length; i++) {
			m_setting[i] = "";
		}

		// The file takes priority. The registers are read only when the file yields an empty
		// string.
		settingsdata = FileUtils.readFromFile(m_settingsFile);
		if (!settingsdata.equals("")) {
			persistentData = true;
		}

		if (!persistentData) {
			// Earlier persistent data was not there. Try to read the
			// persistent data from GPRs
			FileUtils.DeleteFile(m_settingsFile);
			int maxStringLength = 256;

			// Lengths outside 0 to 256 throw a RuntimeException that is not caught here. A length
			// of 0 gives an empty string, which leads to a first run.
			int dataLength = umj.getInstance().getGPR(FIRST_PERSIST_GPR); // First
																			// GPR
																			// holds
																			// the
																			// length
																			// of
																			// the
																			// persistent
																			// string
			if (dataLength < 0 || dataLength > maxStringLength)
				throw new RuntimeException("Failed to read string");

			settingsdata = "";
			for (int i = 0; i < dataLength; i += 4) {
				// c is the number of characters in this chunk. It is 4 except for the last chunk,
				// so a length of 10 gives chunks of 4, 4 and 2.
				int c = Math.min(i + 4, dataLength) - i;
				int val32 = umj.getInstance().getGPR(
						FIRST_PERSIST_GPR + 1 + i / 4);
				for (int j = 0; j < c; j++) {
					// Grab one byte at a time
					int charval = val32 >> (8 * (c - j - 1)) & 0xff;
					settingsdata = settingsdata
							+ (char) charval;
				}
			}

			if (!settingsdata.equals("")) {
				GPRdata = true;
			}
		}

		if (!settingsdata.equals("")) {
			// The persisent data has been read successfully
			if (persistentData) {
				Debugging.dmsg("ESS - Loading persistent data from file");
			} else {
				Debugging.dmsg("ESS - Loading persistent data from GPRs");
			}

			entries = FileUtils.tokenizeString(settingsdata, "|");

			for (int i = 0; i < entries.length; i++) {
				String[] splt = FileUtils.tokenizeString(entries[i], ":");
				if (splt.length == 2) {
					// A non-numeric key throws NumberFormatException. Keys outside 0 to SETTINGS-1
					// are skipped.
					int key = Integer.valueOf(splt[0]);
					if (key >= 0 && key < SETTINGS)
						m_setting[key] = splt[1];
				}
			}

			// Entries parsed above are already in m_setting. If the count is wrong, they are wiped
			// below, except the language.
			if (entries.length != SETTINGS) {
				Debugging.dmsg("ESS - Persistent data is invalid!!!");
				clearPersistent = true;
			} else {
				Debugging.dmsg("ESS - Persistent data is valid");
			}
		} else {
			if (persistentData || GPRdata) {
				Debugging.dmsg("ESS - Persistent data is invalid!!!");
			} else {
				Debugging.dmsg("ESS - FIRST RUN - no persistent data");
			}
			clearPersistent = true;
		}

		// It is read before being cleared on the next line.
		int firstRunGPR = umj.getInstance().getGPR(FIRST_RUN_GPR);
		boolean settingFirstPlay = getBoolean(SETTING_FIRSTPLAY);

		// Cleared on every read, so the next reload counts as normal unless the register is set
		// again.
		umj.getInstance().setGPR(FIRST_RUN_GPR, 0);
		// Always set the first play setting to false.

		setBoolean(SETTING_FIRSTPLAY, false);

		Debugging.dmsg("ESS - FIRSTRUNGPR=" + firstRunGPR
				+ "  SETTINGFIRSTPLAY=" + (settingFirstPlay ? "true" : "false"));

		// Any one of these triggers a wipe of everything but the language: the first-run register
		// is set, the stored first-play flag is true, or the data is missing or invalid.
		if (firstRunGPR == 0 && settingFirstPlay == false && clearPersistent == false) {
			// This is a normal reload
			Debugging.dmsg("ESS - Reloading");
			m_firstRun = false;
		} else {
			// This is a first run
			Debugging.dmsg("ESS - First Run. Wiping persistent data");
			for (int i = 0; i < SETTINGS; i++)
				if (i != PersistentSettings.SETTING_LANGUAGE) //Do not reset language
					setString(i, "");
			// flag first run for views to catch
			m_firstRun = true;
		}
	}

	/**
	 * Checks if the application has been run for the first time of the disc.
	 * 
	 * @return true if the disc has been run for the first time, otherwise the
	 *         function returns false.
	 */
	public static boolean isFirstRun() {
		return m_firstRun;
	}

	/**
	 * Sets the state to the first run value.
	 * 
	 * @param value
	 *            The value to set the internal flag to.
	 */
	public static void setFirstRun(boolean value) {
		m_firstRun = value;
	}
}
