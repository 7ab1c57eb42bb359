package com.fenbenia.util;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.dvb.media.BackgroundVideoPresentationControl;

/**
 * Utility class with methods to scale and position the video.
 * 
 */
public class AWTVideoSizeUtility {
    /**
     * Utility method - get the size in pixels of the background video plane.
     * Returns (-1,-1) if the size cannot be determined.
     * 
     * @param player -
     *            The bluray.media.PlayListPlayer,bluray.media.PlayItemPlayer
     *            which implements the BackgroundVideoPresentationControl
     */

    public static Dimension getVideoDimension(Player player) {
        // This call is outside the try, so a failure inside getControl reaches the caller instead
        // of giving (-1,-1).
        BackgroundVideoPresentationControl bvp = getVideoPresentationControl(player);
        // A null control from getControl, or any error from getVideoSize, falls through to the
        // (-1,-1) result.
        try {
            return bvp.getVideoSize();
        }
        catch (Throwable e) { }
        return new Dimension(-1, -1);
    }


    /**
     * Utility method - set the position of the scaled source video on the
     * background video plane. Simply calls the methods defined in
     * AWTVideoSizeControl to setSize with a new AWTVideoSize. The whole source
     * video is mapped onto the destination rectangle.
     * 
     * @param player -
     *            The bluray.media.PlayListPlayer which implements the
     *            AWTVideoSizeControl
     * @param x,y,w,h -
     *            The destination rectangle values
     */

    public static void setVideoDimension(Player player, int x, int y, int w, int h) {
        AWTVideoSizeControl avs = getAWTVideoSizeControl(player);
        // Any failure here, including a null control, is swallowed and the method simply returns.
        try {
            Dimension dimension = avs.getSourceVideoSize();
            // The source rectangle covers the whole source video, so the full frame is scaled into
            // the destination. For example, a 1920x1080 source onto (0,0,960,540) is shown at half
            // size.
            Rectangle source = new Rectangle(0, 0, dimension.width, dimension.height);
            Rectangle destination = new Rectangle(x, y, w, h);
            avs.setSize(new AWTVideoSize(source, destination));
        }
        catch (Throwable e) { }
    }


    /*******************************************************************************
     * 
     * Private methods - used internally to aid the methods
     * 
     ******************************************************************************/

    /**
     * Private method to return the video presentation control
     * 
     */
    private static BackgroundVideoPresentationControl getVideoPresentationControl(Player player) {
        // The control is looked up by its fully qualified class name.
        String name = BackgroundVideoPresentationControl.class.getName();
        return (BackgroundVideoPresentationControl) player.getControl(name);
    }

    /**
     * Private method to return the AWT video size control
     * 
     */
    private static AWTVideoSizeControl getAWTVideoSizeControl(Player player) {
        String name = AWTVideoSizeControl.class.getName();
        return (AWTVideoSizeControl) player.getControl(name);
    }
}
