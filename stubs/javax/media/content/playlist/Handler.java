/*
 * Stand-in for the player's playlist player, found by JMF for the "playlist" content of a "bd:"
 * locator. It shows no video: its clock runs (JMF's own clock) at rate 1 while started, PSR 6 takes its playlist number
 * when it starts, and it is its own video size control, keeping the size set.
 */
package javax.media.content.playlist;

import com.nme.umj;
import com.sun.media.BasicClock;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.GainControl;
import javax.media.Player;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.dvb.media.BackgroundVideoPresentationControl;

public class Handler extends BasicClock implements Player, AWTVideoSizeControl,
		BackgroundVideoPresentationControl {
	private int playlist;
	private Rectangle videoArea = new Rectangle(0, 0, 1920, 1080);

	public void setSource(DataSource source) {
		String locator = source.getLocator().toString();
		playlist = Integer.parseInt(locator.substring(locator.lastIndexOf(':') + 1));
	}

	public void start() {
		umj.getInstance().setPSR(6, playlist);
		syncStart(getTimeBase().getTime());
		System.out.println("Player: playing playlist " + playlist + " from "
				+ getMediaTime().getSeconds() + " s");
	}

	public void close() {
		if (getState() == STARTED)
			stop();
	}

	/**
	 * The rate is 0 while the player is stopped, as a player reports it.
	 */
	public float getRate() {
		return getState() == STARTED ? super.getRate() : 0;
	}

	public Control getControl(String name) {
		if (name.equals(AWTVideoSizeControl.class.getName())
				|| name.equals(BackgroundVideoPresentationControl.class.getName()))
			return this;
		return null;
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public Dimension getSourceVideoSize() {
		return new Dimension(1920, 1080);
	}

	public boolean setSize(AWTVideoSize size) {
		videoArea = size.getDestination();
		return true;
	}

	public Dimension getVideoSize() {
		return videoArea.getSize();
	}

	public Component getControlComponent() {
		return null;
	}

	public Component getVisualComponent() {
		return null;
	}

	public GainControl getGainControl() {
		return null;
	}

	public Component getControlPanelComponent() {
		return null;
	}

	public void addController(Controller controller) {
	}

	public void removeController(Controller controller) {
	}

	public int getTargetState() {
		return getState();
	}

	public void realize() {
	}

	public void prefetch() {
	}

	public void deallocate() {
	}

	public Time getStartLatency() {
		return LATENCY_UNKNOWN;
	}

	public void addControllerListener(ControllerListener listener) {
	}

	public void removeControllerListener(ControllerListener listener) {
	}

	public Time getDuration() {
		return DURATION_UNKNOWN;
	}
}
