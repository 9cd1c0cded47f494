/*
 * Checks that encode and decode form a round trip for every key from 4 to 9 and every prefix of a
 * text holding two- and three-byte UTF-8 characters. It also checks that randomKey draws only keys
 * in that range and, over many draws, reaches all six.
 */
package com.velrerix.onyxnotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ByteScramblerTest {

  private final ByteScrambler scrambler = new ByteScrambler();

  @Test
  public void decodeUndoesEncodeForEveryKeyAndLength() throws Exception {
    String text = "Caf\u00e9 \u20ac5, \u00fcber: a note that runs on";
    for (byte key = 4; key <= 9; key++) {
      for (int length = 0; length <= text.length(); length++) {
        byte[] plain = text.substring(0, length).getBytes("UTF-8");
        byte[] scrambled = scrambler.encode(text.substring(0, length), key);
        // An empty string encodes to no bytes, so the scrambled output can differ from the plain
        // bytes only when the length is above zero.
        if (length > 0) {
          assertFalse("key " + key + ", length " + length, Arrays.equals(plain, scrambled));
        }
        assertArrayEquals("key " + key + ", length " + length, plain,
            scrambler.decode(key, scrambled, scrambled.length));
      }
    }
  }

  @Test
  public void randomKeyStaysWithinFourToNine() {
    // Indexed by the key itself, so slots 0 to 3 stay unused; 2000 draws make it very unlikely
    // that any of the six keys is missed.
    boolean[] seen = new boolean[10];
    for (int i = 0; i < 2000; i++) {
      byte key = scrambler.randomKey();
      assertTrue("key " + key, key >= 4 && key <= 9);
      seen[key] = true;
    }
    for (int key = 4; key <= 9; key++) {
      assertTrue("key " + key + " never drawn", seen[key]);
    }
  }
}
