/*
 * Runs Exit on a freshly started phone of its own. Answering No returns to the main menu.
 * Answering Yes moves to state -99, after which the controller's worker thread must stop within
 * five seconds and the emulator must no longer be running a Notes MIDlet.
 */
package com.velrerix.onyxnotes;

import static com.velrerix.onyxnotes.Phone.answer;
import static com.velrerix.onyxnotes.Phone.choose;
import static com.velrerix.onyxnotes.Phone.press;
import static com.velrerix.onyxnotes.Phone.text;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it has a phone of its own. */
public class ExitTest {

  @Test
  public void exitAsksFirstThenEndsTheMidletAndItsThreads() throws Exception {
    Phone.start();
    choose("Exit", 22);
    answer(text(26), "No", 14);

    press("Exit", 22);
    answer(text(26), "Yes", -99);
    AppController.worker.join(5000);
    assertFalse(AppController.worker.isAlive());
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Notes);
  }
}
