package com.fenbenia.util;

import com.nme.umj;

import java.util.Enumeration;

import org.bluray.application.AppAttributes;
import org.bluray.ti.DiscManager;
import org.dvb.application.AppsDatabase;
import org.dvb.application.CurrentServiceFilter;

/**
 * Utility function class for retrieving values of system properties.
 * 
 */
public class BDProperties {
	public static int clockBase=45000;

	/**
	 * getVFSRoot method returns system property under bluray.vfs.root.
	 * 
	 * @return String - system property
	 */
	public static String getVFSRoot() {
		// System.getProperty returns null when the player does not define the property. The same
		// holds for the other property getters below.
		return System.getProperty("bluray.vfs.root");
	}

	/**
	 * getBindingUnitRoot method returns system property under
	 * bluray.bindingunit.root.
	 * 
	 * @return String - system property
	 */
	public static String getBindingUnitRoot() {
		return System.getProperty("bluray.bindingunit.root");
	}

	/**
	 * getPersistentRoot method returns system property under
	 * dvb.persistent.root. This is the root directory where the application's
	 * persistent storage is located.
	 * 
	 * @return String - system property
	 */
	public static String getPersistentRoot() {
		return System.getProperty("dvb.persistent.root");
	}

	/**
	 * Returns discID of the currently active disc.
	 * 
	 * @return discID of the currently active disc.
	 */
	public static String getDiscID() {
		// Any exception from the disc manager reaches the caller.
		return DiscManager.getDiscManager().getCurrentDisc().getId();
	}

	/**
	 * check whether System support BD profile1
	 * 
	 * @return BD profile 1 is supported or not
	 */
	public static String isProfile1Supported() {
		// Returns the raw property string, not a boolean, and null when the property is undefined.
		return System.getProperty("bluray.profile.1");
	}

	/**
	 * check whether System support BD profile2 - BD java
	 * 
	 * @return BD profile 2 is supported or not
	 */
	public static String isProfile2Supported() {
		return System.getProperty("bluray.profile.2");
	}

	/**
	 * This method returns whether Picture in Picture Display is supported or
	 * not
	 * 
	 * @return true if Supported Modes in PSR31 has secondary video supported
	 *         modes.
	 */
	public static boolean isPiPSupported() {
		int secondaryVideoSupportedModes;

		secondaryVideoSupportedModes = umj.getInstance()
				.getPSR(31);
		// Keeps bits 16 to 19 only. For example, 0x00030000 gives 3, so PiP counts as supported,
		// while 0x0000FFFF gives 0.
		secondaryVideoSupportedModes = (secondaryVideoSupportedModes & 0x000F0000) >>> 16;

		return secondaryVideoSupportedModes > 0;
	}

	/**
	 * This method returns the current Primary Audio Stream (PSR1).
	 * 
	 * @return int Primary Audio Stream
	 * 
	 */

	public static int getPrimaryAudioStream() {
		// Returns the current primary audio stream
		return umj.getInstance().getPSR(1);
	}

	/**
	 * This method returns the current subtitle stream. It returns a value
	 * between 0 to 0xFFF The subtitle stream number will be in PSR2 register's
	 * 0 to 11 bits
	 * 
	 * @return int 0-0xFFF subtitle stream number
	 * 
	 */

	public static int getSubtitleStream() {
		// Bits 0 to 11 are for subtitle stream number
		return ((umj.getInstance().getPSR(2)) & (0x00000FFF));
	}

	/**
	 * This method returns the current subtitle stream : if it's enabled or not.
	 * 
	 * @return boolean true- enabled
	 * @return boolean false- disabled
	 * 
	 */

	public static boolean getSubtitleStreamEnabled() {
		// Bit 31 is set when the subtitle is enabled
		return ((umj.getInstance().getPSR(2)) & (0x80000000)) != 0;
	}

	/**
	 * This method returns the current angle number (PSR3).
	 * 
	 * @return int Current angle number
	 * 
	 */

	public static int getAngleNumber() {
		// Plain PSR reads like this one return the whole register value with no masking.
		return umj.getInstance().getPSR(3);
	}

	/**
	 * This method returns current title number (PSR4).
	 * 
	 * @return int Current title number
	 * 
	 */

	public static int getTitleNumber() {
		return umj.getInstance().getPSR(4);
	}

	/**
	 * This method gets current chapter number (PSR5).
	 * 
	 * @return int Chapter number in current title
	 * 
	 */

	public static int getChapterNumber() {
		return umj.getInstance().getPSR(5);
	}

	/**
	 * This method returns current playlist number (PSR6).
	 * 
	 * @return int Current playlist number
	 * 
	 */

	public static int getPlaylistNumber() {
		return umj.getInstance().getPSR(6);
	}

	/**
	 * This method returns current primary playitem number (PSR7).
	 * 
	 * @return int Current playitem number
	 * 
	 */

	public static int getPlayItemNumber() {
		return umj.getInstance().getPSR(7);
	}

	/**
	 * This method returns current primary playitem presentation time (PSR8).
	 * 
	 * @return Playitem presentation time.
	 */

	public static int getPresentationTime() {
		return umj.getInstance().getPSR(8);
	}

	/**
	 * This method returns audio capability (PSR15).
	 * 
	 * @return int value indicating the audio capability
	 */

	public static int getAudioCapability() {
		return umj.getInstance().getPSR(15);
	}

	/**
	 * This method returns the global audio language (PSR16).
	 * 
	 * @return audio language code
	 * 
	 */

	public static int getAudioLanguage() {
		return umj.getInstance().getPSR(16);
	}

	/**
	 * This method returns the global subtitle/text subtitle language (PSR17).
	 * 
	 * @return subtitle language code
	 * 
	 */

	public static int getSubtitleLanguage() {
		return umj.getInstance().getPSR(17);
	}

	/**
	 * This method returns player region code (8bit)
	 * 
	 * @return int Player region code (8bit)
	 */

	public static int getPlayerRegion() {
		// Bit 0 to Bit 7 is for Player Region
		return (((umj.getInstance().getPSR(20))) & 0x000000FF);
	}

	/**
	 * This method returns Player Parental Level setting (8bit)
	 * 
	 * @return Player Parental Level setting (8bit)
	 */

	public static int getPlayerParentalSetting() {
		// Bit 0 to Bit 7 is for Player Parental Level setting (8bit)
		return ((umj.getInstance().getPSR(13)) & 0x000000FF);
	}

	/**
	 * This method returns Menu Language Code
	 * 
	 * @return int Menu Language Code
	 */

	public static int getMenuLanguage() {
		// Bit 31 to Bit 0 = Menu Language Code
		return umj.getInstance().getPSR(18);
	}

	/**
	 * This method returns the Video capability of the player
	 * 
	 * @return int Video capability of the player
	 */

	public static int getVideoCapability() {
		return umj.getInstance().getPSR(29);
	}

	/**
	 * This method returns the Text capability of the player and also indicates
	 * support for the language option.
	 * 
	 * @return int Text capability of the player and also indicates support for
	 *         the language
	 */

	public static int getTextCapability() {
		return umj.getInstance().getPSR(30);
	}

	/**
	 * This method will return the JAR name associated with the current
	 * service's applications. If several applications are listed, the last one
	 * wins; "00000" is returned if none can be determined.
	 * 
	 * @return String JAR name associated with the current Application Running
	 */

	public static String getCurrentJARName() {
		Enumeration attrs;

		try {
			AppsDatabase appDB = AppsDatabase.getAppsDatabase();

			CurrentServiceFilter csf = new CurrentServiceFilter();

			attrs = appDB.getAppAttributes(csf);
		} catch (Exception e) {
			// Any failure while querying the applications database yields the placeholder "00000".
			return "00000";
		}

		String jarFileName = "00000";

		// A null or empty enumeration leaves the placeholder in place.
		if (attrs != null) {
			while (attrs.hasMoreElements()) {
				// A ClassCastException here is not caught, since the try only covers the lookup
				// above.
				AppAttributes info = (AppAttributes) attrs.nextElement();

				// This is overwritten on every entry, so the last application listed wins,
				// whatever its property value is.
				jarFileName = (String) (info
						.getProperty("dvb.j.location.base"));
			}
		}
		return jarFileName;
	}
}
