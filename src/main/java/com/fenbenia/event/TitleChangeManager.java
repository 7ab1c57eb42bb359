package com.fenbenia.event;

import com.nme.umj;
import com.fenbenia.util.Debugging;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

/**
 * Allows other modules to register for title changed events.
 *
 */
public class TitleChangeManager {
  /**
   * A list of callers who have registered with us.
   */
  protected static ArrayList listeners = new ArrayList();

  /**
   * The timer that runs the code responsible for detecting title changes.
   */
  protected static Timer titleCheckerTimer = null;

  /**
   * The TitleChangeManager TimerTask responsible for detecting title changes.
   */
  protected static TitleCheckerTask titleCheckerTask;

  /**
   * Flag that identifies whether an expected title change is occurring. Set to true
   * when methods in this class are invoked that will cause the title to change. While
   * set, fireTitleChangeEvent does not notify the listeners.
   */
  protected static boolean knownTitleJump = false;

  /**
   * Local copy of what we think the TBX state should be.
   */
  protected static boolean tbxActive = false;

  /**
   * Whether a title reload was requested when the manager started.
   */
  protected static boolean titleReloading;
  /**
   * Local copy of the current title number.
   */
  protected static int titleNumber;

  /**
   * Starts the title checker on first use and returns a TitleChangeManager to use for registration.
   */
  public static TitleChangeManager getInstance() {
    if (titleCheckerTimer == null) {
      // Reset the flag registers
      umj.getInstance().setGPR(1997, 0);
      umj.getInstance().setGPR(1998, 0);

      // Get title system settings
      titleReloading = umj.getInstance().getGPR(2000) == 1;
      // On reload the local number matches GPR 1999. The first poll then fires no start event for
      // the title already running.
      if (titleReloading) {
        titleNumber = umj.getInstance().getGPR(1999);
      } else {
        // Register and local copy both hold 0xFFFF, so a start event fires only once a different
        // number is written.
        umj.getInstance().setGPR(1999, 0xFFFF);
        titleNumber = 0xFFFF;
      }

      titleCheckerTimer = new Timer();
      titleCheckerTask = new TitleCheckerTask();
      // First poll after 1000 ms, then one every 100 ms.
      titleCheckerTimer.schedule(titleCheckerTask, 1000L, 100L);
    }

    return new TitleChangeManager();
  }

  /**
   * Register a listener.
   * @param listener The TitleChangeListener to add.
   */
  public void addTitleChangeListener(
      TitleChangeListener listener) {
    synchronized(listeners) {
      listeners.add(listener);
    }
  }

  /**
   * Unregister a listener.
   * @param listener The TitleChangeListener to remove.
   */
  public void removeTitleChangeListener(
      TitleChangeListener listener) {
    synchronized(listeners) {
      listeners.remove(listener);
    }
  }

  /**
   * Send a title change event to all registered listeners. This method runs the listeners
   * in a separate thread.
   * @param evt The TitleChangeEvent to send.
   */
  static void fireTitleChangeEvent(TitleChangeEvent evt) {
    Debugging.dmsg("fireTitleChangeEvent");
    if (!knownTitleJump) {
      synchronized(listeners) {
        for (int i = 0; i < listeners.size(); i++) {
          // One thread per listener, so a slow listener does not hold up the poll timer. The order
          // of delivery is not fixed.
          Thread thread = new Thread(new EventRunnable(evt, (TitleChangeListener)listeners.get(i)));
          thread.start();
        }
      }
    } else {
      Debugging.dmsg("known title jump ignored");
    }
    // notify the event has finished
    synchronized(titleChangeLock) {
      // changeTitle waits on this lock. The notification is sent even when the listeners were
      // skipped, so it can recheck the title number.
      titleChangeLock.notifyAll();
    }
  }

  /**
   * Thread runnable that fires a TitleChangeEvent in a separate thread.
   */
  protected static class EventRunnable implements Runnable {
    /**
     * Constructor for the EventRunnable class.
     * @param evt TitleChangeEvent to send to the listener.
     * @param listener An implementation of the TitleChangeListener class to receive the event.
     */
    EventRunnable(TitleChangeEvent evt, TitleChangeListener listener) {
      this.evt = evt;
      this.listener = listener;
    }

    public void run() {
      listener.titleChangeEventReceived(evt);
    }

    TitleChangeEvent evt;
    TitleChangeListener listener;
  }

  /**
   * Continuous TimerTask that polls to determines when a title change has occurred.
   */
  protected static class TitleCheckerTask extends TimerTask {
    public void run() {
      boolean newTbxActive = umj.getInstance().getGPR(1998) == 1;
      int newTitleNumber = umj.getInstance().getGPR(1999);

      // Check for microcode triggering TitleStopped event
      if (!newTbxActive && tbxActive) {
        // Clear GPR 1997 before reporting the stop.
        umj.getInstance().setGPR(1997, 0);

        TitleStoppedEvent evt = new TitleStoppedEvent(new Object());
        // titleNumber still holds the title that is stopping here, because the start check below
        // runs later.
        evt.setTitle(titleNumber);
        fireTitleChangeEvent(evt);
      }
      // Updated after the stop check, so a single drop of GPR 1998 from 1 fires only one stop
      // event.
      tbxActive = newTbxActive;

      // Check for microcode triggering TitleStarted event
      if (titleNumber != newTitleNumber) {
        // Updated before firing, so listeners and changeTitle already see the new number.
        titleNumber = newTitleNumber;

        TitleStartedEvent evt = new TitleStartedEvent(new Object());
        evt.setTitle(titleNumber);
        fireTitleChangeEvent(evt);
      }
    }
  }

  protected static final Object titleChangeLock = new Object();

  /**
   * Changes the current BD-J title number in a synchronous (thread-blocking) manner.
   * After changing title, this method blocks until the requested title number
   * is determined to be the current title number, retrying the change if it does not
   * happen in time. It returns at once when the title cannot be started.
   * @param xtc XletContext for the Xlet triggering the title change.
   * @param title BD-J title number to change to.
   */
  public static void changeTitle(XletContext xtc, int title) {
    if (title == getTitleNumber()) {
      return;
    }

    // While this is set, the poll task still fires stop and start events for the jump, but
    // fireTitleChangeEvent skips the listeners.
    knownTitleJump = true;
    if (!changeTitleAsynchronous(xtc, title)) {
      knownTitleJump = false;
      return;
    }

    int remainingRetries = 15;
    // Each event fired by the poll task wakes this wait early, and every wake uses up one retry
    // even if the title has not changed yet. Interrupts are ignored.
    while (getTitleNumber() != title && remainingRetries > 0) {
      synchronized(titleChangeLock) {
        try {
          titleChangeLock.wait(1000);
        } catch (InterruptedException e) {
        }
        remainingRetries--;
      }
    }

    // The loop also ends with no retries left when the title arrived on the last wait. Then the
    // recursive call returns at once through the equality check at its start.
    if (remainingRetries == 0) {
      Debugging.dmsg("changeTitle failed or interrupted, retrying...");
      changeTitle(xtc, title);
    }

    // Cleared only after any retry has returned, so the flag stays set through every retry.
    knownTitleJump = false;
  }

  /**
   * Changes the current BD-J title number in an asynchronous (non-thread-blocking) manner.
   * @param xtc XletContext for the Xlet triggering the title change.
   * @param titleNumber BD-J title number to change to.
   * @return Whether the title was asked to start.
   */
  public static boolean changeTitleAsynchronous(XletContext xtc, int titleNumber) {
    ServiceContextFactory factory = ServiceContextFactory.getInstance();
    TitleContext titleContext;
    SIManager manager;
    try {
      titleContext = (TitleContext)factory.getServiceContext(xtc);
      manager = SIManager.createInstance();
      BDLocator bdLocator = new BDLocator(null, titleNumber, -1);
      Title title = (Title) manager.getService(bdLocator);
      // If the title is not found or any call throws, nothing starts and false is returned, so
      // changeTitle gives up at once.
      if (title != null) {
        titleContext.start(title, true);
        return true;
      }
    } catch (Throwable t) {
    }
    return false;
  }

  /**
   * Returns the current title number (0xFFFF if none is known yet).
   * @return The current title number.
   */
  public static int getTitleNumber() {
    return titleNumber;
  }

  /**
   * Requests a title reload by setting GPR 2000.
   */
  public static void setTitleReloading() {
    umj.getInstance().setGPR(2000, 1);
  }

  /**
   * Returns the current reload state.
   * @return true if title reloading state is enabled.
   */
  public static boolean getTitleReloading() {
    return titleReloading;
  }
}
