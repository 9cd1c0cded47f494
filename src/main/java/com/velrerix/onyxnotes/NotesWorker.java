package com.velrerix.onyxnotes;

import com.velrerix.framework.StateThread;

public class NotesWorker extends StateThread {

  private AppController controller = null;
  private static NotesWorker instance;

  private NotesWorker(AppController controller) {

    this.controller = controller;
    start();
  }

  public static synchronized NotesWorker getInstance(AppController controller) {

    if (instance == null) {
      instance = new NotesWorker(controller);
    }
    return instance;
  }

  private void openScreen() {

    Language.getInstance().load(this);
    if (!isRunning()) {
      return;
    }
    controller.loadAssets(this);
    controller.getPrefs().load(this);
    beginTask();
  }

  public static byte lastCode = 0;

  public void run() {

    try {
      // polls the application state and runs the task that belongs to it
      while (AppController.state > -99) {
        Thread.sleep(100);
        waitWhileIdle();
        switch (AppController.state) {
          case 2:
          case 4:
          case 8:
            if (transition((byte) 1)) {
              openScreen();
            }
            break;
          case 30:
            if (transition((byte) 1)) {
              controller.dispatchNext();
            }
            break;
          case 33:
            if (transition((byte) 1)) {
              controller.dispatchUsing();
            }
            break;
          case 46:
            if (transition((byte) 1)) {
              controller.dispatchPrevious();
            }
            break;
          case 51:
            if (transition((byte) 1)) {
              controller.dispatchTop();
            }
            break;
          case 70:
            if (transition((byte) 1)) {
              controller.getPrefs().save(this);
            }
            break;
          case 113:
            if (transition((byte) 1)) {
              controller.dispatchLast();
            }
            break;
          case 120:
            if (transition((byte) 1)) {
              controller.dispatchFirst();
            }
            break;
          case 126:
            if (transition((byte) 1)) {
              controller.dispatchCancel();
            }
            break;
          case 132:
            if (transition((byte) 1)) {
              controller.dispatchSave();
            }
            break;
          case 139:
            if (transition((byte) 1)) {
              controller.dispatchDelete();
            }
            break;
          default:
            break;
        }
      }
    } catch (Exception e) {
    }
  }
}
