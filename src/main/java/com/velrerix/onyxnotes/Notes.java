/*
 * Handles the MIDlet lifecycle. startApp creates one AppController and unpauses it, and pauseApp
 * pauses it. destroyApp moves the application to state -99 and waits for the controller's thread.
 * quit runs destroyApp before notifying the platform.
 */
package com.velrerix.onyxnotes;

import javax.microedition.midlet.MIDlet;

public class Notes extends MIDlet {

  private AppController app;
  private String version;

  public Notes() {

    version = getAppProperty("MIDlet-Version");
    if (version == null) {
      version = "";
    }
  }

  public String getVersion() {
    return version;
  }

  public void startApp() {
    try {
      if (app == null) {
        app = new AppController(this);
      }
      app.setPaused(false);
    } catch (Exception e) {
      quit();
    }
  }

  public void pauseApp() {
    if (app != null) {
      app.setPaused(true);
    }
  }

  public void destroyApp(boolean unconditional) {
    try {
      app.setPaused(false);
      // NotesWorker's loop runs only while AppController.state is above -99; the join then waits
      // for the controller's thread to end.
      AppController.changeState((short) -99, AppController.state);
      if (app.thread != null) {
        app.thread.join();
      }
    } catch (Exception e) {
      System.out.println("In destroy app");
    }
  }

  public void quit() {
    destroyApp(false);
    notifyDestroyed();
  }
}
