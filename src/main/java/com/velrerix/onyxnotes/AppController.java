/*
 * Runs the application's UI flow as a numbered state machine on its own thread. Each tick, the run
 * loop switches on the shared static state, asks a screen, form or dialog to act, and usually
 * moves on with changeState. changeState works as a compare-and-set, so a transition is taken only
 * from the state the caller expects. Other classes reach the screens, preferences, storage and
 * icons through the static fields. Longer storage work is coordinated with the worker: tryAdvance
 * claims it, the storage methods at the end report a status to it, branchOnResult polls for its
 * result to pick the next state, and the message states then read the stored status code.
 */
package com.velrerix.onyxnotes;

import com.velrerix.framework.StateThread;
import com.velrerix.onyxnotes.utils.Settings;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class AppController implements Runnable {
    /**
     * Shared current state. The constructor sets it to 1 before the loop thread starts, so the
     * loop never sees this starting value. Any value of -99 or below ends the run loop.
     */
    public static short state = -9999;
    /**
     * Pause after each handled tick and while paused. At 100 ms, a handler that leaves the state
     * unchanged runs again about ten times a second.
     */
    public static int sleepMillis = 100;
    
    public static Notes midlet;
    private static Display display;
    
    public Thread thread = null;

    /**
     * Shared with mainScreen. tryAdvance, branchOnResult and the result states all go through this
     * one instance.
     */
    public static NotesWorker worker = null;
    
    public static SplashCanvas mainScreen;
    public static Settings prefs;
    public static MainMenu noteListScreen;
    
    public static MenuForm commandHandler;
    public static ConfirmAlert dialogs;
    
    public static NoteStorage noteStore;
    
    /**
     * Set only after player.start() returns. Case 8 checks it so that it stops calling playMusic
     * once playback has begun.
     */
    private boolean musicStarted = false;
    
    // Static icons for menus
    public static Image aboutImage;
    public static Image fileImage;
    public static Image newNoteImage;
    public static Image openNoteImage;
    public static Image changePasswordImage;
    public static Image helpImage;
    public static Image settingsImage;
    public static Image aboutIconImage;
    public static Image exitImage;

    /**
     * Text for the result messages. Because it is a field, a state that does not reassign it (114
     * or 123 with STATUS_NONE) shows the text left by an earlier state, which starts out empty.
     */
    String label = "";
    /**
     * Last status read from the worker by a result state.
     */
    int result;
    
    /**
     * Time of the last state change. changeState resets it, so elapsedTime gives the time spent in
     * the current state.
     */
    private static long startTime;
    /**
     * Checked at the top of each tick. While true, the loop only sleeps, so no handler runs and
     * this thread never advances the state.
     */
    private boolean paused = false;

    /**
     * Created once by playMusic and kept afterwards, including after stopMusic.
     */
    Player player = null;
    String midiFile = "notes.mid";
    
    /**
     * Order matters here. mainScreen must exist before state 1 is set because case 1 calls
     * mainScreen.show(), and worker must be set before the thread starts because tryAdvance and
     * branchOnResult dereference it.
     */
    public AppController(Notes app) throws Exception {
        midlet = app;
        display = Display.getDisplay(app);
        mainScreen = new SplashCanvas(this);
        // lastState is passed as the current state, so the compare in changeState always matches:
        // state becomes 1 and the timer is reset.
        changeState((short) 1, state);
        
        worker = NotesWorker.getInstance(this);
        mainScreen.worker = worker;

        // Started last, so run sees state 1 and a non-null worker from its first tick.
        thread = new Thread(this);
        thread.start();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Builds preferences, storage, the language data, the three UI helpers and the menu icons,
     * then loads the note index. The parameter named thread shadows the field, so a failure is
     * reported to the caller's StateThread. Cases 5 and 8 call prefs.getValue outside their try
     * blocks, so this must have completed before the loop reaches state 5; otherwise a
     * NullPointerException ends run.
     */
    public void loadAssets(StateThread thread) {
        try {
            prefs = new Settings();
            noteStore = new NoteStorage();
            // The returned instance is discarded; the call comes before the screens below are
            // created.
            Language.getInstance();
            noteListScreen = new MainMenu(this);
            commandHandler = new MenuForm(this);
            dialogs = new ConfirmAlert(this);
            // Icons are read from the jar root. If any step throws, every later image and
            // loadIndex are skipped and the catch below runs.
            fileImage = Image.createImage("/file.png");
            aboutImage = Image.createImage("/about.png");
            newNoteImage = Image.createImage("/new_note.png");
            openNoteImage = Image.createImage("/open_note.png");
            changePasswordImage = Image.createImage("/change_pw.png");
            helpImage = Image.createImage("/help.png");
            settingsImage = Image.createImage("/settings.png");
            aboutIconImage = Image.createImage("/about_icon.png");
            exitImage = Image.createImage("/exit.png");
            noteStore.loadIndex();
        } catch (Exception e) {
            // Any failure is reported as value 0. The exception itself is not kept.
            thread.storeValue(0);
        }
    }
   
    public Settings getPrefs() {
        return prefs;
    }
    
    public Display getDisplay() {
        return display;
    }
    
    /**
     * Each tick runs at most one handler, then sleeps. After the loop ends, the worker is claimed
     * and joined. An exception inside the loop, such as InterruptedException from sleep or a
     * NullPointerException in a handler, leaves through the outer catch and skips that exit
     * sequence.
     */
    public void run() {
        try {
            // State machine: each tick runs the handler of the current state until the state drops to -99 or below.
            while (state > -99) {
                if (paused) {
                    Thread.sleep(sleepMillis);
                    continue;
                }
                // States with no case here (22 after the confirm in 21, for example) do nothing
                // each tick. The loop idles until state is changed from outside this loop.
                switch (state) {
                    case 1:
                        mainScreen.show();
                        break;
                    case 2:
                        mainScreen.advanceLogo();
                        break;
                    case 3:
                        mainScreen.onLogoTimeout();
                        break;
                    case 4:
                        mainScreen.advanceSplash();
                        break;
                    case 5:
                        // Slot 0 of prefs is the flag that setSoundEnabled writes. Playback errors
                        // are swallowed so the splash still advances.
                        if (prefs.getValue((byte) 0)) {
                            try {
                                playMusic();
                            } catch (Exception e) {
                            }
                        }
                        mainScreen.onSplashTimeout();
                        break;
                    case 8:
                        if (prefs.getValue((byte) 0)) {
                            try {
                                // playMusic already does nothing once player exists; this check
                                // skips even that call after a successful start.
                                if (!musicStarted) {
                                    playMusic();
                                }
                            } catch (Exception e) {
                            }
                        }
                        mainScreen.checkInput();
                        break;
                    case 9:
                        mainScreen.checkMenuTimeout();
                        break;
                    case 13:
                        noteListScreen.showMainMenu();
                        break;
                    case 15:
                        commandHandler.showSettings();
                        break;
                    case 17:
                        commandHandler.showInfo();
                        break;
                    case 19:
                        commandHandler.showAbout();
                        break;
                    case 21:
                        // Dialog-then-transition pattern: the dialog is shown and the state is
                        // moved in the same tick, so it appears once. The target state has no case
                        // and waits to be moved on.
                        dialogs.showConfirm(Language.getString(32), Language.getString(26));
                        changeState((short) 22, (short) 21);
                        break;
                    case 26:
                        commandHandler.showEditor();
                        break;
                    case 29:
                        // Worker-job pattern: tryAdvance moves 29 to 30 only when the worker can
                        // be claimed, and otherwise retries on the next tick. State 30 then polls
                        // with branchOnResult until a result arrives.
                        tryAdvance((short) 30, (short) 29);
                        // mainScreen is made current and repainted on every tick of these waiting
                        // states, so the splash canvas stays visible while the worker runs.
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 30:
                        // Worker result 4 leads to 82, which restores the list, and 5 leads to 84,
                        // which shows a message. Result 3 is ignored because existsState is -99.
                        branchOnResult((short) 30, (short) 82, (short) 84, (short) -99);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 32:
                        tryAdvance((short) 33, (short) 32);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 33:
                        branchOnResult((short) 33, (short) 99, (short) 100, (short) -99);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 35:
                        commandHandler.showSearch();
                        break;
                    case 37:
                        commandHandler.searchNotes();
                        break;
                    case 38:
                        noteListScreen.showSecondList();
                        changeState((short) 83, (short) 38);
                        break;
                    case 44:
                        dialogs.showConfirm(Language.getString(45), Language.getString(16));
                        changeState((short) 111, (short) 44);
                        break;
                    case 45:
                        // Transition-then-show pattern: the message appears only if this tick
                        // actually moved 45 to 108. If the state was already changed elsewhere,
                        // nothing is shown.
                        if (changeState((short) 108, (short) 45)) {
                            dialogs.showMessage(Language.getString(0), Language.getString(30));
                        }
                        break;
                    case 46:
                        branchOnResult((short) 46, (short) 45, (short) 109, (short) -99);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 47:
                        commandHandler.showRename();
                        break;
                    case 49:
                        dialogs.showConfirm(Language.getString(0), Language.getString(7));
                        changeState((short) 50, (short) 49);
                        break;
                    case 51:
                        branchOnResult((short) 51, (short) 52, (short) 103, (short) -99);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 52:
                        if (changeState((short) 105, (short) 52)) {
                            dialogs.showMessage(Language.getString(0), Language.getString(13));
                        }
                        break;
                    case 53:
                        commandHandler.showChangePassword();
                        break;
                    case 55:
                        if (commandHandler.newPassword.equals(MenuForm.confirmPassword)) {
                        }
                        break;
                    case 57:
                        // With NoteStorage.password empty, the flow goes straight to the
                        // change-password form (53) instead of asking for the current password.
                        if (NoteStorage.password.equals("")) {
                            changeState((short) 53, (short) 57);
                            break;
                        }
                        commandHandler.showCurrentPassword();
                        break;
                    case 59:
                        dialogs.showConfirm(Language.getString(0), Language.getString(17));
                        changeState((short) 60, (short) 59);
                        break;
                    case 61:
                        dialogs.showMessage(Language.getString(0), Language.getString(19) + " " + NoteStorage.passwordHint);
                        changeState((short) 62, (short) 61);
                        break;
                    case 63:
                        dialogs.showMessage(Language.getString(0), Language.getString(8));
                        changeState((short) 64, (short) 63);
                        break;
                    case 65:
                        dialogs.showMessage(Language.getString(0), Language.getString(9));
                        changeState((short) 66, (short) 65);
                        break;
                    case 67:
                        dialogs.showMessage(Language.getString(0), Language.getString(15));
                        changeState((short) 68, (short) 67);
                        break;
                    case 69:
                        tryAdvance((short) 70, (short) 69);
                        break;
                    case 70:
                        // Here all three results lead on: 4 to state 13, which shows the main
                        // menu, 5 to 67 and 3 to 65.
                        branchOnResult((short) 70, (short) 13, (short) 67, (short) 65);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 72:
                        dialogs.showMessage(Language.getString(0), Language.getString(27));
                        changeState((short) 73, (short) 72);
                        break;
                    case 74:
                        dialogs.showMessage(Language.getString(0), Language.getString(28));
                        changeState((short) 75, (short) 74);
                        break;
                    case 76:
                        dialogs.showMessage(Language.getString(0), Language.getString(27));
                        changeState((short) 77, (short) 76);
                        break;
                    case 78:
                        dialogs.showMessage(Language.getString(0), Language.getString(29));
                        changeState((short) 79, (short) 78);
                        break;
                    case 80:
                        dialogs.showMessage(Language.getString(0), Language.getString(6));
                        changeState((short) 81, (short) 80);
                        break;
                    case 82:
                        if (changeState((short) 83, (short) 82)) {
                            noteListScreen.restoreNoteList();
                        }
                        break;
                    case 84:
                        // The status stored by the worker picks the text: STATUS_NOT_FOUND gives
                        // string 15 and any other code gives string 46. States 100, 103, 109, 130,
                        // 134 and 141 use the same mapping.
                        result = worker.getValue();
                        if (result == NoteStorage.STATUS_NOT_FOUND) {
                            label = Language.getString(15);
                        } else {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 85, (short) 84)) {
                            dialogs.showMessage(Language.getString(0), label);
                        }
                        break;
                    case 86:
                        // An encrypted note with an empty password goes to the text box (34) just
                        // like an unencrypted one. Only when a password is set is showOpenPassword
                        // called, and this case leaves the state at 86 after that call.
                        if (NoteStorage.openedNoteEncrypted) {
                            if (NoteStorage.password.equals("")) {
                                if (changeState((short) 34, (short) 86)) {
                                    commandHandler.returnToTextBox();
                                }
                                break;
                            }
                            commandHandler.showOpenPassword();
                            break;
                        }
                        if (changeState((short) 34, (short) 86)) {
                            commandHandler.returnToTextBox();
                        }
                        break;
                    case 89:
                        dialogs.showConfirm(Language.getString(0), Language.getString(17));
                        changeState((short) 90, (short) 89);
                        break;
                    case 91:
                        dialogs.showMessage(Language.getString(0), Language.getString(19) + " " + NoteStorage.passwordHint);
                        changeState((short) 92, (short) 91);
                        break;
                    case 93:
                        commandHandler.showPasswordEntry();
                        break;
                    case 95:
                        dialogs.showConfirm(Language.getString(0), Language.getString(17));
                        changeState((short) 96, (short) 95);
                        break;
                    case 97:
                        dialogs.showMessage(Language.getString(0), Language.getString(19) + " " + NoteStorage.passwordHint);
                        changeState((short) 98, (short) 97);
                        break;
                    case 99:
                        changeState((short) 86, (short) 99);
                        break;
                    case 100:
                        result = worker.getValue();
                        label = "";
                        if (result == NoteStorage.STATUS_NOT_FOUND) {
                            label = Language.getString(15);
                        } else {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 101, (short) 100)) {
                            dialogs.showMessage(Language.getString(0), label);
                        }
                        break;
                    case 102:
                        tryAdvance((short) 51, (short) 102);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 103:
                        if (worker.getValue() == NoteStorage.STATUS_NOT_FOUND) {
                            label = Language.getString(15);
                        } else {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 106, (short) 103)) {
                            // Unlike the other result messages, this one uses a single space as
                            // its title.
                            dialogs.showMessage(" ", label);
                        }
                        break;
                    case 107:
                        tryAdvance((short) 46, (short) 107);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 109:
                        if (worker.getValue() == NoteStorage.STATUS_NOT_FOUND) {
                            label = Language.getString(15);
                        } else {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 110, (short) 109)) {
                            dialogs.showMessage(Language.getString(0), label);
                        }
                        break;
                    case 112:
                        tryAdvance((short) 113, (short) 112);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 113:
                        branchOnResult((short) 113, (short) 115, (short) 114, (short) -99);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 114:
                        // label is set only for a status other than STATUS_NONE. With STATUS_NONE,
                        // the message reuses the earlier label.
                        if (worker.getValue() != NoteStorage.STATUS_NONE) {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 106, (short) 114)) {
                            dialogs.showMessage(Language.getString(0), label);
                        }
                        break;
                    case 115:
                        if (changeState((short) 116, (short) 115)) {
                            dialogs.showMessage(Language.getString(0), Language.getString(29));
                        }
                        break;
                    case 119:
                        tryAdvance((short) 120, (short) 119);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 120:
                        branchOnResult((short) 120, (short) 121, (short) 84, (short) -99);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 121:
                        // The flag is cleared before the message, so the next pass through 121
                        // goes to 49 unless the flag is set again.
                        if (NoteStorage.noteFound) {
                            NoteStorage.noteFound = false;
                            dialogs.showMessage(Language.getString(0), Language.getString(6));
                            changeState((short) 124, (short) 121);
                            break;
                        }
                        changeState((short) 49, (short) 121);
                        break;
                    case 123:
                        result = worker.getValue();
                        if (result != NoteStorage.STATUS_NONE) {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 85, (short) 123)) {
                            dialogs.showMessage(Language.getString(0), label);
                        }
                        break;
                    case 125:
                        tryAdvance((short) 126, (short) 125);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 126:
                        branchOnResult((short) 126, (short) 127, (short) 109, (short) -99);
                        display.setCurrent(mainScreen);
                        mainScreen.requestRepaint();
                        break;
                    case 127:
                        // Only an encrypted store with a non-empty password goes to password entry
                        // (93). Every other case starts the worker job at 107 directly.
                        if (NoteStorage.encrypted && !NoteStorage.password.equals("")) {
                            changeState((short) 93, (short) 127);
                            break;
                        }
                        changeState((short) 107, (short) 127);
                        break;
                    case 128:
                        dialogs.showMessage(Language.getString(0), Language.getString(10));
                        changeState((short) 129, (short) 128);
                        break;
                    case 130:
                        if (worker.getValue() == NoteStorage.STATUS_NOT_FOUND) {
                            label = Language.getString(15);
                        } else {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 110, (short) 130)) {
                            dialogs.showMessage(Language.getString(0), label);
                        }
                        break;
                    case 131:
                        // The jobs at 131/132 and 137/139 poll without making mainScreen current,
                        // unlike 29 or 102.
                        tryAdvance((short) 132, (short) 131);
                        break;
                    case 132:
                        branchOnResult((short) 132, (short) 133, (short) 134, (short) -99);
                        break;
                    case 133:
                        if (changeState((short) 83, (short) 133)) {
                            noteListScreen.restoreNoteList();
                        }
                        break;
                    case 134:
                        result = worker.getValue();
                        label = "";
                        if (result == NoteStorage.STATUS_NOT_FOUND) {
                            label = Language.getString(15);
                        } else {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 135, (short) 134)) {
                            dialogs.showMessage(Language.getString(0), label);
                        }
                        break;
                    case 137:
                        tryAdvance((short) 139, (short) 137);
                        break;
                    case 139:
                        branchOnResult((short) 139, (short) 140, (short) 141, (short) -99);
                        break;
                    case 140:
                        if (changeState((short) 83, (short) 140)) {
                            noteListScreen.restoreNoteList();
                        }
                        break;
                    case 141:
                        result = worker.getValue();
                        label = "";
                        if (result == NoteStorage.STATUS_NOT_FOUND) {
                            label = Language.getString(15);
                        } else {
                            label = Language.getString(46);
                        }
                        if (changeState((short) 142, (short) 141)) {
                            dialogs.showMessage(Language.getString(0), label);
                        }
                        break;
                    default:
                        break;
                }

                // Runs after every handled tick, so a handler that left the state unchanged runs
                // again about sleepMillis later.
                Thread.sleep(sleepMillis);
            }

            // exit sequence
            worker.claim();
            // Reached only when state is -99 or below. The return value of claim above is ignored
            // before joining.
            worker.join();
            
        } catch(Exception e) {
            // Any exception ends the thread; this trace is the only report.
            e.printStackTrace();
        }
        
    }
    
    /**
     * Resets the state timer.
     */
    public static void resetTimer() {
        startTime=System.currentTimeMillis();
    }
    
    /**
     * Returns the milliseconds since the last timer reset.
     * @return long
     */
    public static long elapsedTime() {
        return (System.currentTimeMillis()-startTime);
    }
    
    /**
     * Loads /notes.mid from the jar as audio/midi, realizes and prefetches it, sets the volume to
     * 100 (the top of the VolumeControl 0-100 scale) and starts it. player is assigned before
     * realize, so once createPlayer succeeds, later calls do nothing even if a later step threw.
     * In that case musicStarted stays false.
     */
    public void playMusic() {
        try {
            if (player == null) {
                player = Manager.createPlayer(
                         getClass().getResourceAsStream("/" + midiFile), "audio/midi");
                player.realize();
                player.prefetch();

                VolumeControl volCntrl = (VolumeControl) player
                        .getControl("VolumeControl");
                volCntrl.setLevel(100);
                player.start();
                musicStarted = true;
            }
        } catch (Exception msg) {
            System.out.println("Test excp" + msg);
        }
    }
    
    /**
     * The player is kept, and playMusic acts only while player is null, so playback is not started
     * again after this.
     */
    public void stopMusic() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Writes slot 0 only when the requested value differs from the stored one. Turning sound off
     * also stops playback; turning it on only records 1 and does not start music. Exceptions from
     * prefs are ignored.
     */
    public void setSoundEnabled(boolean enabled) {
        try {
            if (prefs.getValue((byte) 0) && !enabled) {
                stopMusic();
                prefs.setValue((byte) 0, (byte) 0);
            } else if ((!prefs.getValue((byte) 0)) && enabled) {
                prefs.setValue((byte) 0, (byte) 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compare-and-set on state under the class lock: it moves to nextState only if state still
     * equals lastState, and then resets the timer. Example: with state 21, changeState(22, 21)
     * sets 22 and returns true, while a second identical call returns false because state is now
     * 22. Callers use the return value so that a side effect happens once.
     */
    static synchronized boolean changeState(short nextState, short lastState) {
        
        if (lastState == state) {
            AppController.state = nextState;
            resetTimer();

            return true;
        } else {
            
            return false;
        }
        
    }
    
    /**
     * Moves from lastState to nextState if the current state is lastState and the worker can be claimed.
     * 
     * @return true if the state was changed.
     */
    public static synchronized boolean tryAdvance(
        short nextState,
        short lastState) {
        
        // claim is evaluated only when the state matches, because && short-circuits, so a
        // mismatched call never claims the worker. changeState reenters the same class monitor,
        // which Java allows, and repeats the check just made under that lock.
        if (lastState == state &&
            worker.claim()) {
            changeState(nextState, lastState);
                      
            return true;
        }
        
        return false;
    }
    
    /**
     * Moves on from defaultState according to the worker's result:
     * 4 leads to successState, 5 to failState and 3 to existsState (-99 disables a branch).
     */
    public static void branchOnResult(
        short defaultState,
        short successState,
        short failState,
        short existsState) {

        // Unlike changeState and tryAdvance, this method is not synchronized. A negative value
        // from release leaves the state unchanged, so the calling case polls again on the next
        // tick.
        byte callResult = worker.release();
        
        // Codes other than 3, 4 and 5 are also ignored. successState is used without a -99 check.
        // Every transition goes through changeState with defaultState, so it is skipped if the
        // state has already moved.
        if (callResult > -1) {
            
            if (callResult == 4) {
                changeState(successState, defaultState);
                
            } else if (failState != -99 &&
                       callResult == 5) {
                changeState(failState, defaultState);
                
            } else if (existsState != -99 &&
                       callResult == 3) {
                changeState(existsState, defaultState);
            }
        }
    
    }

    /**
     * The storage callbacks share one shape: run a NoteStorage operation, then call finishTask on
     * STATUS_OK or keep the failing status with storeValue. The result states later read that
     * status through worker.getValue.
     */
    public void getMainList() {
        
        byte rstat = noteStore.listAllNotes();
        
        if (rstat == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(rstat);
        }
    }
    
    public void loadNote() {
        // Loads the note named by noteListScreen.selectedLabel.
        byte res = noteStore.loadNote(noteListScreen.selectedLabel);
        
        if (res == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(res);
        }
    }
    
    public void saveNote() {
        
        // Saves the text currently held in commandHandler.inputText.
        byte res = noteStore.saveNote(
                commandHandler.inputText
        );
         
        if (res == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(res);
        }
    }
    
    public void delete() {
        
        // Deletes the note named by noteListScreen.selectedLabel.
        byte res = noteStore.deleteNote(noteListScreen.selectedLabel);
        
        if (res == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(res);
        }
    }

    public void sortByName() {
        
        byte res = noteStore.sortByName();
        
        if (res == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(res);
        }
    }
    
    public void savePassword() {
        
        // Takes no argument; the password comes from NoteStorage itself.
        byte res = noteStore.savePassword();
        
        if (res == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(res);
        }
    }
    
    public void readEncryptedFlag() {
        
        // Reads the encryption flag of the note named by noteListScreen.selectedLabel.
        byte res = noteStore.readEncryptedFlag(noteListScreen.selectedLabel);
        
        if (res == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(res);
        }
    }
    
    public void checkNoteExists() {
        
        byte res = noteStore.checkNoteExists();
        
        if (res == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(res);
        }
    }
    
    public void sortByTime() {
        
        // Like sortByName, any status other than STATUS_OK is handed to the worker for the result
        // states.
        byte res = noteStore.sortByTime();
        
        if (res == NoteStorage.STATUS_OK) {
            worker.finishTask();
            
        } else {
            worker.storeValue(res);
        }
    }
}
