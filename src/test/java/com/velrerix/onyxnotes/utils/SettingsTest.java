/*
 * Checks that Settings throws for a type of 3 or -1 and for a value of 2 or -1 when setting, and
 * for type 3 when reading. It also checks that a new Settings reads type 0 as true.
 */
package com.velrerix.onyxnotes.utils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SettingsTest {

  private final Settings settings = new Settings();

  @Test
  public void typesAndValuesOutOfRangeAreRefused() throws Exception {
    byte[][] refused = {{3, 1}, {-1, 0}, {0, 2}, {0, -1}};
    for (int i = 0; i < refused.length; i++) {
      try {
        settings.setValue(refused[i][0], refused[i][1]);
        fail("set type " + refused[i][0] + " to " + refused[i][1]);
      } catch (Exception expected) {
      }
    }
    try {
      settings.getValue((byte) 3);
      fail("read type 3");
    } catch (Exception expected) {
    }
    assertTrue(settings.getValue((byte) 0));
  }
}
