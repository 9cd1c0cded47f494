package com.velrerix.framework;

/**
 * The StateThread class creates and runs a thread that allows for
 * dynamically running a task and keeping track of its state. It can be
 * used to run various processes withouth much code repetition.
 *
 */
public abstract class StateThread extends Thread {

  /**
   * Starts in idle state 6, so the worker waits until claim() moves it to 0.
   */
  public byte state = 6;
  public int value;

  public StateThread() {
  }

  /**
   * abstract method supposed to contain the code of the new task.
   */
  public abstract void run();

  /**
   * gets the integer value currently stored.
   *
   * @return value.
   */
  public int getValue() {
    return value;
  }

  /**
   * makes the StateThread change from IDLE state to state 0, resets the
   * stored value and wakes up waiting threads.
   *
   * @return true if the transistion was successfull, false otherwise.
   */
  public synchronized boolean claim() {

    if (state == 6) {
      state = 0;
      // -1 marks that no value has been stored for this claim yet.
      value = -1;
      notifyAll();
      return true;
    } else
      return false;
  }

  /**
   * makes the StateThread return to IDLE state from state 3, 4 or 5
   * and returns the previous state.
   *
   * @return previous state iether 3,4 or 5 or -1 if the transistion was not successfull.
   */
  public synchronized byte release() {

    byte lastState = -1;
    // Only a finished or valued task (3, 4 or 5) can be released. Otherwise the state stays and -1
    // is returned.
    if (state == 4 || state == 3 || state == 5) {
      lastState = state;
      state = 6;
    }
    return lastState;
  }

  /**
   * tries to change to state 4, or to state 3 if that transition
   * is not allowed.
   *
   * @return the resulting state.
   */
  public synchronized byte finishTask() {

    // State 4 is only reachable from 1 or 2, and the fallback to 3 succeeds only from 2. From any
    // other state nothing changes and the current state is returned.
    if (!transition((byte) 4)) {
      transition((byte) 3);
    }
    return state;
  }

  /**
   * check if StateThread is in IDLE state.
   *
   * @return true StateThread is in IDLE state, false otherwise.
   */
  public boolean isIdle() {
    return state == 6;
  }

  /**
   * stores an integer value that some interested components may need
   * to collect.
   *
   * @param i value to be stored.
   * @return true if storing is possible, false otherwise.
   */
  public synchronized boolean storeValue(int i) {

    // The value is written only when the move to 5 succeeds, so a rejected call keeps the old
    // value.
    if (transition((byte) 5)) {
      value = i;
      return true;
    } else
      return false;
  }

  /**
   * check if StateThread is currently running.
   *
   * @return true if StateThread is currently running, false otherwise.
   */
  public synchronized boolean isRunning() {
    return state == 1;
  }

  /**
   * changes task state in respect to transition rules.
   *
   * @param newState is the new state to be transitioned to it needs
   * to be compatible with current state.
   * @return true if the new state was accepted on transition, otherwise false.
   */
  protected synchronized boolean transition(byte newState) {

    // Allowed moves are 0 to 1, 1 or 2 to 4 or 5, and 2 to 3. Any other request leaves the state
    // as it is and returns false.
    if ((newState == 5 && (state == 1 || state == 2)) ||
        (newState == 4 && (state == 1 || state == 2)) ||
        (newState == 3 && (state == 2)) ||
        (newState == 1 && (state == 0))) {
      state = newState;
      return true;
    }
    return false;
  }

  /**
   * wait for the current state to change from IDLE state
   * to any other state.
   *
   * @throws Exception if the wait is interrupted.
   */
  protected synchronized void waitWhileIdle() throws Exception {

    if (state == 6) {
      // Woken by the notifyAll in claim().
      wait();
    }
  }

}
