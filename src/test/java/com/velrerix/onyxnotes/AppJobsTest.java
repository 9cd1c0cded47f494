/*
 * Drives the running MIDlet through the menu jobs that do not touch notes, using Phone helpers
 * that press soft keys and wait for the controller's state numbers. The phone is started once for
 * the class. Every test begins and ends at the main menu, state 14, so each leaves the phone where
 * the next one expects it. Stored results are read straight from the MIDlet's record stores.
 */
package com.velrerix.onyxnotes;

import static com.velrerix.onyxnotes.Phone.answer;
import static com.velrerix.onyxnotes.Phone.choose;
import static com.velrerix.onyxnotes.Phone.current;
import static com.velrerix.onyxnotes.Phone.press;
import static com.velrerix.onyxnotes.Phone.text;
import static com.velrerix.onyxnotes.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.sound.midi.MidiSystem;

import org.junit.BeforeClass;
import org.junit.Test;

/** Change password, Settings, Help and About, on one phone. */
public class AppJobsTest {

  @BeforeClass
  public static void startPhone() throws Exception {
    Phone.start();
  }

  /**
   * Opens a record store that must already exist (false means it is not created), copies one
   * record out, and closes the store even when getRecord throws.
   */
  private static byte[] record(String store, int id) throws Exception {
    RecordStore rs = RecordStore.openRecordStore(store, false);
    try {
      return rs.getRecord(id);
    } finally {
      rs.closeRecordStore();
    }
  }

  @Test
  public void changePassword() throws Exception {
    // Each refused entry brings up its own message and then returns to the password form, state
    // 54: first the two password fields differ, then the third field is empty, then both password
    // fields are empty.
    choose("Change password", 54);
    type("pin", "pun", "fish");
    press("OK", 64);
    answer(text(8), "OK", 54);
    type("pin", "pin", "");
    press("OK", 66);
    answer(text(9), "OK", 54);
    type("", "", "fish");
    press("OK", 129);
    answer(text(10), "OK", 54);
    type("pin", "pin", "fish");
    press("OK", 116);
    answer(text(29), "OK", 14);
    // Record 1 of the notes store holds the password and then the third field, each written as a
    // UTF string.
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(record("notes", 1)));
    assertEquals("pin", in.readUTF());
    assertEquals("fish", in.readUTF());

    // with a password set, the current one is asked first
    choose("Change password", 58);
    type("pan");
    press("OK", 60);
    // A wrong password offers a reminder; answering Yes shows the stored third field after the
    // message, and then the password is asked again.
    answer(text(17), "Yes", 62);
    answer(text(19) + " fish", "OK", 58);
    type("pin");
    press("OK", 54);
    press("Cancel", 14);
  }

  @Test
  public void settingsStoreSound() throws Exception {
    // Fails the test if the start-up music resource cannot be parsed as a MIDI sequence.
    MidiSystem.getSequence(Notes.class.getResourceAsStream("/notes.mid")); // the start-up music, Sound being on
    choose("Settings", 16);
    ChoiceGroup sound = (ChoiceGroup) ((Form) current()).get(0);
    assertEquals(text(37), sound.getString(sound.getSelectedIndex()));
    sound.setSelectedIndex(1, true);
    press("Save", 14);
    // Choosing the second option stores 0 as the first byte of record 1 in SettingsRS, and
    // reopening the form selects text(36) from it.
    assertEquals(0, record("SettingsRS", 1)[0]);

    choose("Settings", 16);
    sound = (ChoiceGroup) ((Form) current()).get(0);
    assertEquals(text(36), sound.getString(sound.getSelectedIndex()));
    press("Cancel", 14);
  }

  @Test
  public void helpShowsItsText() throws Exception {
    choose("Help", 18);
    assertEquals(text(25), ((StringItem) ((Form) current()).get(0)).getText());
    press("Back", 14);
  }

  @Test
  public void aboutDrawsTheVersionOnItsImage() throws Exception {
    choose("About", 20);
    assertEquals(text(31), current().getTitle());
    Image about = ((ImageItem) ((Form) current()).get(0)).getImage();
    assertEquals(240, about.getWidth());
    assertEquals(268, about.getHeight());
    // Reads the bottom 30 of the image's 268 rows, 240 pixels each, as ARGB ints.
    int[] band = new int[240 * 30];
    about.getRGB(band, 0, 240, 0, 268 - 30, 240, 30);
    int blue = 0;
    for (int i = 0; i < band.length; i++) {
      // Counts pixels whose blue byte is 0xff while red stays below 0x80; white fails the red
      // test, so only bluish drawing is counted.
      if ((band[i] & 0xff) == 0xff && (band[i] & 0xff0000) < 0x800000) { // blue text on the white image
        blue++;
      }
    }
    assertTrue("no \"Ver.\" drawn", blue > 20);
    press("Back", 14);
  }
}
