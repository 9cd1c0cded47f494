/*
 * A single background thread runs the slow work tied to certain application states: loading
 * resources, listing, loading, saving, deleting and sorting notes, and saving preferences and the
 * password. It uses StateThread's states. It blocks while idle (6) until claim() moves it to 0,
 * then polls AppController.state every 100 ms. When the state matches a case, transition to 1
 * succeeds only from 0, so each claim starts at most one task. The task methods receive the
 * worker, or reach it through the controller, to report the outcome.
 */
package com.velrerix.onyxnotes;

import com.velrerix.framework.StateThread;

public class NotesWorker extends StateThread {

  private AppController controller = null;
  private static NotesWorker instance;

  private NotesWorker(AppController controller) {

    this.controller = controller;
    start();
  }

  /**
   * Synchronized, so that only one worker is ever created; the thread starts in the constructor.
   */
  public static synchronized NotesWorker getInstance(AppController controller) {

    if (instance == null) {
      instance = new NotesWorker(controller);
    }
    return instance;
  }

  private void loadResources() {

    Language.getInstance().load(this);
    // Language loading receives this worker. If that leaves it out of the running state 1, the
    // asset and preference loads and finishTask are skipped.
    if (!isRunning()) {
      return;
    }
    controller.loadAssets(this);
    controller.getPrefs().load(this);
    finishTask();
  }

  public static byte lastCode = 0;

  public void run() {

    // polls the application state and runs the task that belongs to it
    while (AppController.state > -99) {
      // If the state matches no case, the worker stays at 0 and waitWhileIdle does not block, so
      // it keeps polling every 100 ms. If an exception is thrown, storeValue succeeds only from
      // state 1 or 2; an error while the worker is idle or merely claimed is not recorded.
      try {
        Thread.sleep(100);
        waitWhileIdle();
        switch (AppController.state) {
          case 2:
          case 4:
          case 8:
            if (transition((byte) 1)) {
              loadResources();
            }
            break;
          case 30:
            if (transition((byte) 1)) {
              controller.getMainList();
            }
            break;
          case 33:
            if (transition((byte) 1)) {
              controller.loadNote();
            }
            break;
          case 46:
            if (transition((byte) 1)) {
              controller.delete();
            }
            break;
          case 51:
            if (transition((byte) 1)) {
              controller.saveNote();
            }
            break;
          case 70:
            if (transition((byte) 1)) {
              controller.getPrefs().save(this);
            }
            break;
          case 113:
            if (transition((byte) 1)) {
              controller.savePassword();
            }
            break;
          case 120:
            if (transition((byte) 1)) {
              controller.checkNoteExists();
            }
            break;
          case 126:
            if (transition((byte) 1)) {
              controller.readEncryptedFlag();
            }
            break;
          case 132:
            if (transition((byte) 1)) {
              controller.sortByName();
            }
            break;
          case 139:
            if (transition((byte) 1)) {
              controller.sortByTime();
            }
            break;
          default:
            break;
        }
      } catch (Exception e) {
        // a task that fails ends in failure, and the worker goes on
        storeValue(NoteStorage.STATUS_ERROR);
      }
    }
  }
}
