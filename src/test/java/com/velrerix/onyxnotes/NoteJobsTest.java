package com.velrerix.onyxnotes;

import static com.velrerix.onyxnotes.Phone.entries;
import static com.velrerix.onyxnotes.Phone.text;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The note jobs, run one after another on one phone, as a user would. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoteJobsTest {

  @BeforeClass
  public static void startPhone() throws Exception {
    Phone.start();
  }

  @Test
  public void test01StartShowsTheMainMenu() {
    assertEquals(Arrays.asList("New note", "Open note", "Change password", "Settings", "Help", "About", "Exit"),
        entries());
  }
}
