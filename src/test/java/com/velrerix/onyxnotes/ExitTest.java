package com.velrerix.onyxnotes;

import static com.velrerix.onyxnotes.Phone.answer;
import static com.velrerix.onyxnotes.Phone.choose;
import static com.velrerix.onyxnotes.Phone.press;
import static com.velrerix.onyxnotes.Phone.text;
import static com.velrerix.onyxnotes.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it has a phone of its own. */
public class ExitTest {

  @Test
  public void exitAsksFirstThenEndsTheMidletAndItsThreads() throws Exception {
    Phone.start();
    choose("Exit");
    waitFor(22);
    answer(text(26), "No");
    waitFor(14);

    press("Exit");
    waitFor(22);
    answer(text(26), "Yes");
    AppController.worker.join(5000);
    assertFalse(AppController.worker.isAlive());
    assertEquals(-99, AppController.state);
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Notes);
  }
}
