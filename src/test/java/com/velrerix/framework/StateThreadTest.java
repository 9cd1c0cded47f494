/*
 * Checks the StateThread lifecycle through a subclass whose run does nothing, so no thread ever
 * starts and each state change comes from the test calling the methods directly. A worker is
 * claimed only from idle and moves to running by transition(1). It ends in 4 through finishTask,
 * or in 5 once a value is stored. release hands that end state back and makes the worker idle
 * again, or returns -1 while the worker has not finished.
 */
package com.velrerix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StateThreadTest {

  /** A worker that is never started: the tests move it through its states by hand. */
  static class Worker extends StateThread {
    public void run() {
    }
  }

  private final Worker worker = new Worker();

  @Test
  public void onlyAnIdleWorkerCanBeClaimed() {
    // The 7 does not survive: a successful claim resets the value to -1 and the state to 0.
    worker.value = 7;
    assertTrue(worker.claim());
    assertEquals(0, worker.state);
    assertEquals(-1, worker.getValue());
    assertFalse(worker.claim());
    assertFalse(worker.isIdle());
  }

  @Test
  public void aClaimedWorkerRunsAndEndsInSuccess() {
    worker.claim();
    // From the claimed state 0 the jump straight to 4 is refused; only 1 is taken.
    assertFalse(worker.transition((byte) 4));
    assertTrue(worker.transition((byte) 1));
    assertTrue(worker.isRunning());
    assertEquals(4, worker.finishTask());
    assertEquals(4, worker.release());
    assertTrue(worker.isIdle());
  }

  @Test
  public void aStoredValueEndsTheTaskInFailure() {
    assertFalse(worker.storeValue(-2));
    worker.claim();
    worker.transition((byte) 1);
    assertTrue(worker.storeValue(-2));
    assertEquals(-2, worker.getValue());
    assertEquals(5, worker.finishTask());
    assertEquals(5, worker.release());
  }

  @Test
  public void releaseLeavesAWorkerThatHasNotFinishedAlone() {
    worker.claim();
    assertEquals(-1, worker.release());
    worker.transition((byte) 1);
    assertEquals(-1, worker.release());
    assertTrue(worker.isRunning());
  }

  @Test
  public void eachWorkerKeepsItsOwnStateAndValue() {
    Worker other = new Worker();
    worker.claim();
    worker.transition((byte) 1);
    worker.storeValue(-3);
    assertTrue(other.isIdle());
    assertTrue(other.claim());
    assertEquals(-1, other.getValue());
    assertEquals(-3, worker.getValue());
    // release returns 5 although finishTask was never called, so a stored value alone is enough to
    // finish the task.
    assertEquals(5, worker.release());
  }
}
