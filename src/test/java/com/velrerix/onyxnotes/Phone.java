package com.velrerix.onyxnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless mode, in this JVM, and works its
 * screens as a user does. The MIDlet starts once per JVM.
 */
final class Phone {

  /**
   * This is the file system the emulator gives the MIDlet under the user's home. Notes are single
   * files in NOTES.
   */
  static final File PICTURES = new File(System.getProperty("user.home"), ".microemulator/filesystem/fs/MyStuff/Pictures");
  static final File NOTES = new File(PICTURES, "Notes");

  private Phone() {
  }

  /** Starts the MIDlet on an empty phone and waits for its main menu. */
  static void start() throws Exception {
    // Note files left by an earlier run are deleted, so every start begins with no notes.
    PICTURES.mkdirs();
    File[] old = NOTES.listFiles();
    for (int i = 0; old != null && i < old.length; i++) {
      old[i].delete();
    }
    NOTES.delete();
    // The emulator runs on a daemon thread so the JUnit thread can drive the screens, and the JVM
    // can still exit when the tests end.
    Thread phone = new Thread(new Runnable() {
      public void run() {
        Headless.main(new String[] {"--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem",
            "com.velrerix.onyxnotes.Notes"});
      }
    });
    phone.setDaemon(true);
    phone.start();
    // The first start gets 30 seconds to reach the main menu, which is state 14.
    waitFor(14, 30000);
  }

  static void waitFor(int state) throws InterruptedException {
    waitFor(state, 10000);
  }

  static void waitFor(int state, long millis) throws InterruptedException {
    // The state is polled every 20 ms, and a timeout fails with the state that was reached.
    long end = System.currentTimeMillis() + millis;
    while (AppController.state != state) {
      if (System.currentTimeMillis() > end) {
        fail("waited for state " + state + ", still in " + AppController.state);
      }
      Thread.sleep(20);
    }
    Thread.sleep(200); // some screens are shown just after the state changes
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Displayable current() {
    return display().getCurrent();
  }

  /** Presses the soft key of the current screen whose command has this label, then waits for the state. */
  static void press(String label, int state) throws InterruptedException {
    press(label);
    waitFor(state);
  }

  static void press(String label) throws InterruptedException {
    // Soft keys can show up a little after their screen, so the search is retried for up to 5
    // seconds.
    long end = System.currentTimeMillis() + 5000;
    while (System.currentTimeMillis() < end) {
      Displayable screen = current();
      Enumeration e = display().getCurrentUI().getCommandsUI().elements();
      while (e.hasMoreElements()) {
        Command command = ((CommandUI) e.nextElement()).getCommand();
        if (command.getLabel().equals(label)) {
          // This acts like a key press on the screen read just before.
          display().commandAction(command, screen);
          return;
        }
      }
      Thread.sleep(20);
    }
    fail("no soft key " + label + " in state " + AppController.state);
  }

  /** Moves the cursor of the current list to the entry that has this text. */
  static List select(String entry) {
    List list = (List) current();
    // This matches the exact text, and takes the first entry when names repeat.
    int i = entries().indexOf(entry);
    if (i < 0) {
      fail("no entry " + entry + " in " + entries());
    }
    list.setSelectedIndex(i, true);
    return list;
  }

  /** Chooses the entry of the current list that has this text, then waits for the state. */
  static void choose(String entry, int state) throws InterruptedException {
    display().commandAction(List.SELECT_COMMAND, select(entry));
    waitFor(state);
  }

  /** Types into the editor, or into the text fields of the current form one after another. */
  static void type(String... values) {
    // A TextBox takes only the first value. On a form, values fill fields 0, 1, 2 in order, and
    // every value needs a text field at its index.
    if (current() instanceof TextBox) {
      ((TextBox) current()).setString(values[0]);
      return;
    }
    Form form = (Form) current();
    for (int i = 0; i < values.length; i++) {
      ((TextField) form.get(i)).setString(values[i]);
    }
  }

  /** What the editor, or the first field of the current form, shows. */
  static String shown() {
    if (current() instanceof TextBox) {
      return ((TextBox) current()).getString();
    }
    return ((TextField) ((Form) current()).get(0)).getString();
  }

  static java.util.List<String> entries() {
    List list = (List) current();
    java.util.List<String> entries = new java.util.ArrayList<String>();
    for (int i = 0; i < list.size(); i++) {
      entries.add(list.getString(i));
    }
    return entries;
  }

  /** Checks the message or question on show, presses one of its soft keys and waits for the state. */
  static void answer(String text, String key, int state) throws InterruptedException {
    // The message must match exactly, not just begin with the expected text.
    assertEquals(text, ((Alert) current()).getString());
    press(key, state);
  }

  static String text(int id) {
    return Language.getString(id);
  }

  /** Reads the note file: encrypted flag, time, [key], length and body. */
  static Object[] readNoteFile(String name) throws IOException {
    DataInputStream in = new DataInputStream(new FileInputStream(new File(NOTES, name)));
    try {
      boolean encrypted = in.readBoolean();
      long time = in.readLong();
      byte key = encrypted ? in.readByte() : 0;
      byte[] body = new byte[in.readInt()];
      in.readFully(body);
      return new Object[] {Boolean.valueOf(encrypted), Long.valueOf(time), Byte.valueOf(key), body};
    } finally {
      in.close();
    }
  }

  /** Puts a plain note file in the notes folder from outside the MIDlet, as a copy from elsewhere would. */
  static void writeNoteFile(String name, String body) throws IOException {
    NOTES.mkdirs();
    DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(NOTES, name)));
    try {
      byte[] bytes = body.getBytes("UTF-8");
      // This writes the plain layout with no key byte, and it adds no index record.
      out.writeBoolean(false);
      out.writeLong(System.currentTimeMillis());
      out.writeInt(bytes.length);
      out.write(bytes);
    } finally {
      out.close();
    }
  }
}
