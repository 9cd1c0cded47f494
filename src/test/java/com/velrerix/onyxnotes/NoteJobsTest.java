/*
 * Walks one phone through the note jobs in a fixed sequence, each test relying on the notes and
 * password that earlier tests left behind. Notes are created and opened through the screens, then
 * checked by reading the note files and the notes record store directly. Some files are also
 * written or deleted from outside the MIDlet, to see how it copes when the folder no longer
 * matches its records. Every test returns to the main menu, state 14, before it ends.
 */
package com.velrerix.onyxnotes;

import static com.velrerix.onyxnotes.Phone.answer;
import static com.velrerix.onyxnotes.Phone.choose;
import static com.velrerix.onyxnotes.Phone.entries;
import static com.velrerix.onyxnotes.Phone.press;
import static com.velrerix.onyxnotes.Phone.readNoteFile;
import static com.velrerix.onyxnotes.Phone.shown;
import static com.velrerix.onyxnotes.Phone.text;
import static com.velrerix.onyxnotes.Phone.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The note jobs, run one after another on one phone, as a user would. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoteJobsTest {

  static final String SHOPPING = "Buy milk\nand bread";
  /**
   * Holds two- and three-byte UTF-8 characters, so the scrambled body and its decoding are checked
   * beyond ASCII.
   */
  static final String DIARY = "Dear diary: \u00fcber caf\u00e9, 10\u20ac";

  @BeforeClass
  public static void startPhone() throws Exception {
    Phone.start();
  }

  /**
   * Saves a plain note the short way: editor at 27, name form at 48, then No to the question at 50
   * keeps it unencrypted, and the saved message at 105 leads back to the menu.
   */
  static void newNote(String name, String body) throws Exception {
    choose("New note", 27);
    type(body);
    press("Save", 48);
    type(name);
    press("OK", 50);
    answer(text(7), "No", 105);
    answer(text(13), "OK", 14);
  }

  /**
   * NAME_ASCENDING orders tests by method name: test02OpenNote runs before test02b because 'O'
   * sorts before 'b', and test11Notes runs before test11b for the same reason.
   */
  @Test
  public void test01StartShowsTheMainMenu() {
    assertEquals(Arrays.asList("New note", "Open note", "Change password", "Settings", "Help", "About", "Exit"),
        entries());
  }

  @Test
  public void test02OpenNoteWithNoNotesSaysSo() throws Exception {
    // With no note files the list is not shown; a message at state 85 leads back to the menu.
    choose("Open note", 85);
    answer(text(15), "OK", 14);
  }

  @Test
  public void test02bSortByDateOfANoteCopiedInBeforeTheFirstSaveShowsAnError() throws Exception {
    // Written from outside, so the file exists before any note has been saved through the MIDlet,
    // and sorting by date then ends in an error.
    Phone.writeNoteFile("Copied", "from another phone");
    choose("Open note", 83);
    press("Sort by date", 142);
    answer(text(46), "OK", 14);
    // Removed again so the next test starts from an empty folder, which it relies on when it
    // counts files.
    assertTrue(new File(Phone.NOTES, "Copied").delete());
  }

  @Test
  public void test03NewNoteIsSavedPlain() throws Exception {
    choose("New note", 27);
    assertEquals("", shown());
    // Saving an empty editor is refused with a message, and the editor comes back.
    press("Save", 75);
    answer(text(28), "OK", 27);
    type(SHOPPING);
    press("Save", 48);
    assertEquals(text(4), shown());
    // A name containing a slash is refused, as test12 also checks, and the name form comes back.
    type("milk/bread");
    press("OK", 77);
    answer(text(27), "OK", 48);
    type("Shopping");
    press("OK", 50);
    answer(text(7), "No", 105);
    answer(text(13), "OK", 14);

    Object[] file = readNoteFile("Shopping");
    // file[0] is the encrypted flag and file[3] the body; a plain note stores its text as raw
    // UTF-8.
    assertEquals(Boolean.FALSE, file[0]);
    assertArrayEquals(SHOPPING.getBytes("UTF-8"), (byte[]) file[3]);

    // a name already taken, in other letters' case
    choose("New note", 27);
    type("Other text");
    press("Save", 48);
    type("SHOPPING");
    // SHOPPING matches the existing Shopping only when case is ignored, yet it is refused, and the
    // folder still holds a single file afterwards.
    press("OK", 124);
    answer(text(6), "OK", 48);
    press("Back", 27);
    press("Cancel", 14);
    assertEquals(1, Phone.NOTES.list().length);
  }

  @Test
  public void test04NewEncryptedNoteAsksToSetThePasswordFirst() throws Exception {
    choose("New note", 27);
    type(DIARY);
    press("Save", 48);
    type("Diary");
    press("OK", 50);
    // Answering Yes while no password is set opens the same password form, state 54, that Change
    // password uses; the note is saved once that form is accepted.
    answer(text(7), "Yes", 54);
    type("secret", "secret", "my cat");
    press("OK", 116);
    answer(text(29), "OK", 105);
    answer(text(13), "OK", 14);

    Object[] file = readNoteFile("Diary");
    assertEquals(Boolean.TRUE, file[0]);
    byte key = ((Byte) file[2]).byteValue();
    assertTrue("key " + key, key >= 4 && key <= 9);
    byte[] plain = DIARY.getBytes("UTF-8");
    byte[] body = (byte[]) file[3];
    assertFalse(Arrays.equals(plain, body));
    // The key stored in the file is enough to restore the text, so decoding needs no password.
    assertArrayEquals(plain, new ByteScrambler().decode(key, body, body.length));
  }

  @Test
  public void test05OpenNotePlainAndEncrypted() throws Exception {
    choose("Open note", 83);
    choose("Shopping", 34);
    assertEquals(SHOPPING, shown());
    press("Cancel", 83);

    // An encrypted note asks for the password first; after a wrong one, Yes shows the third field
    // given when the password was set.
    choose("Diary", 87);
    type("wrong");
    press("OK", 90);
    answer(text(17), "Yes", 92);
    answer(text(19) + " my cat", "OK", 87);
    type("secret");
    press("OK", 34);
    assertEquals(DIARY, shown());
    press("Cancel", 83);
    press("Back", 14);
  }

  @Test
  public void test06EditAndSaveOverwritesTheNoteAndItsIndexRecord() throws Exception {
    // file[1] is the saved time, and it must grow when the note is saved again.
    long before = ((Long) readNoteFile("Shopping")[1]).longValue();
    choose("Open note", 83);
    choose("Shopping", 34);
    type("Buy eggs");
    press("Save", 48);
    // Saving an opened note fills the name form with its current name, so OK overwrites the same
    // file.
    assertEquals("Shopping", shown());
    press("OK", 50);
    answer(text(7), "No", 105);
    answer(text(13), "OK", 14);

    Object[] file = readNoteFile("Shopping");
    assertArrayEquals("Buy eggs".getBytes("UTF-8"), (byte[]) file[3]);
    long time = ((Long) file[1]).longValue();
    assertTrue(time > before);
    RecordStore index = RecordStore.openRecordStore("notes", false);
    try {
      assertEquals(3, index.getNumRecords()); // password and hint, Shopping, Diary
      int found = 0;
      // Records 2 and 3 each begin with a note name and its time; exactly one must name Shopping
      // with the file's new time, so saving again updated that record instead of adding another.
      for (int id = 2; id <= 3; id++) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(index.getRecord(id)));
        if (in.readUTF().equals("Shopping")) {
          assertEquals(time, in.readLong());
          found++;
        }
      }
      assertEquals(1, found);
    } finally {
      index.closeRecordStore();
    }
  }

  @Test
  public void test07Find() throws Exception {
    newNote("apple", "Red and green");
    choose("Open note", 83);
    press("Find", 36);
    type("");
    // An empty search text is refused with the same message as a bad name.
    press("OK", 73);
    answer(text(27), "OK", 36);
    type("SH");
    // SH finds Shopping and nothing else, so the search ignores case.
    press("OK", 83);
    assertEquals(Arrays.asList("Shopping"), entries());

    press("Find", 36);
    type("zz");
    press("OK", 39);
    // A search that finds nothing shows a message and then the full list of three notes again.
    answer(text(18), "OK", 83);
    assertEquals(3, entries().size());
    press("Back", 14);
  }

  @Test
  public void test08SortByName() throws Exception {
    choose("Open note", 83);
    press("Sort by name", 83);
    // A plain String sort would give Diary, Shopping, apple, since capitals come first; apple
    // leading shows that case is ignored.
    assertEquals(Arrays.asList("apple", "Diary", "Shopping"), entries());
    press("Back", 14);
  }

  @Test
  public void test09SortByDateNewestFirst() throws Exception {
    choose("Open note", 83);
    press("Sort by date", 83);
    // Newest first: apple was made in test07, Shopping was saved again in test06, and Diary was
    // saved in test04.
    assertEquals(Arrays.asList("apple", "Shopping", "Diary"), entries());
    press("Back", 14);
  }

  @Test
  public void test10DeleteEncryptedThenPlain() throws Exception {
    choose("Open note", 83);
    Phone.select("Diary");
    // Deleting asks for confirmation, and an encrypted note then asks for its password; answering
    // No after a wrong one returns to the password prompt without the reminder.
    press("Delete", 111);
    answer(text(16), "Yes", 94);
    type("wrong");
    press("OK", 96);
    answer(text(17), "No", 94);
    type("secret");
    press("OK", 108);
    answer(text(30), "OK", 83);
    // The list order after a delete is not checked, so the entries are sorted before they are
    // compared.
    assertEquals(Arrays.asList("Shopping", "apple"), sorted(entries()));
    assertFalse(new File(Phone.NOTES, "Diary").exists());

    Phone.select("apple");
    press("Delete", 111);
    // A plain note goes straight from the confirmation to the deleted message.
    answer(text(16), "Yes", 108);
    answer(text(30), "OK", 83);
    assertEquals(Arrays.asList("Shopping"), entries());
    assertFalse(new File(Phone.NOTES, "apple").exists());
    press("Back", 14);
  }

  @Test
  public void test11NotesRemovedBehindTheListShowAnError() throws Exception {
    newNote("gone", "soon");
    choose("Open note", 83);
    // The file is removed while the list still shows it, so deleting it fails with an error and
    // returns to the menu.
    assertTrue(new File(Phone.NOTES, "gone").delete());
    Phone.select("gone");
    press("Delete", 111);
    answer(text(16), "Yes", 110);
    answer(text(46), "OK", 14);

    choose("Open note", 83);
    // Opening a note whose file has been removed gives the same error.
    assertTrue(new File(Phone.NOTES, "Shopping").delete());
    choose("Shopping", 101);
    answer(text(46), "OK", 14);
  }

  @Test
  public void test11bSortByDateWithAnEmptyIndexShowsAnEmptyListThatCanBeLeft() throws Exception {
    // Both names come back as files so that they can be deleted through the MIDlet.
    Phone.writeNoteFile("Shopping", "back");
    Phone.writeNoteFile("gone", "back");
    choose("Open note", 83);
    Phone.select("Shopping");
    press("Delete", 111);
    answer(text(16), "Yes", 108);
    answer(text(30), "OK", 83);
    // The cursor rests on the only entry left; deleting it empties the folder, so the list gives
    // way to the message shown when there are no notes.
    press("Delete", 111);
    answer(text(16), "Yes", 108);
    answer(text(30), "OK", 85);
    answer(text(15), "OK", 14);

    Phone.writeNoteFile("Copied", "from another phone");
    choose("Open note", 83);
    // Unlike test02b, the copied file now gives an empty list at state 83 instead of an error, and
    // Back still leaves it.
    press("Sort by date", 83);
    assertEquals(0, entries().size());
    press("Back", 14);
  }

  @Test
  public void test12NameRules() {
    // isValidName is called directly on the controller's MenuForm, with no screen involved.
    MenuForm form = AppController.commandHandler;
    String[] good = {"Shopping list", "caf\u00e9 2.0", "a-b_c (1)"};
    for (int i = 0; i < good.length; i++) {
      assertTrue(good[i], form.isValidName(good[i]));
    }
    // é is accepted inside café, yet Été, £ and € are refused, as are slashes, colons, wildcards,
    // quotes, newlines, #, %, the apostrophe and brackets.
    String[] bad = {"a/b", "a\\b", "c:", "*", "why?", "<a>", "a|b", "\"q\"", "two\nlines", "#1", "50%",
        "it's", "[x]", "\u00a3", "\u20ac", "\u00c9t\u00e9"};
    for (int i = 0; i < bad.length; i++) {
      assertFalse(bad[i], form.isValidName(bad[i]));
    }
  }

  /**
   * Sorts in place and returns the same list, in String order, where capitals come before small
   * letters.
   */
  private static java.util.List<String> sorted(java.util.List<String> list) {
    java.util.Collections.sort(list);
    return list;
  }
}
