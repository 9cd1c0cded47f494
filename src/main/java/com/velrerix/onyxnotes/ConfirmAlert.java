/*
 * A single Alert is reused for every yes/no question and every one-button message in the app.
 * showConfirm and showMessage swap in the right commands, set the title and text, and make the
 * alert current. commandAction then decides the next screen from AppController.state, the state
 * that was active when the alert was shown. It calls AppController.changeState with the target
 * state first and the current state second. The public flags confirmed and pendingSave carry the
 * user's answer to later states; MenuForm also reads and clears pendingSave.
 */
package com.velrerix.onyxnotes;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ConfirmAlert extends Alert implements CommandListener {

  private AppController app;
  private Display display;
  private Command backCommand;
  private Command declineCommand;
  private Command confirmCommand;
  private Command dismissCommand;
  public int code = 0;
  public boolean confirmed = false;
  public boolean pendingSave = false;

  /**
   * Builds the four commands once so that each command handler can test them by identity. Only
   * backCommand is attached at first; both show methods remove it before adding their own
   * commands.
   */
  public ConfirmAlert(AppController app) {

    super(null);
    this.app = app;
    this.display = app.getDisplay();
    backCommand = new Command(Language.getString(35), Command.BACK, 2);
    confirmCommand = new Command(Language.getString(43), Command.OK, 1);
    dismissCommand = new Command(Language.getString(40), Command.OK, 1);
    declineCommand = new Command(Language.getString(44), Command.BACK, 3);
    setCommandListener(this);
    addCommand(backCommand);
  }

  /**
   * Shows two choices, confirm and decline, after clearing whatever commands an earlier use of
   * this shared alert left behind.
   */
  public void showConfirm(String title, String text) {

    removeActionCommands();
    removeCommand(backCommand);
    addCommand(confirmCommand);
    addCommand(declineCommand);
    setTitle(title);
    setString(text);
    display.setCurrent(this);
  }

  /**
   * Shows one dismiss command. The timeout is set to FOREVER, so the alert stays on screen until
   * the user dismisses it and the state change in commandAction happens.
   */
  public void showMessage(String title, String text) {

    removeActionCommands();
    removeCommand(backCommand);
    addCommand(dismissCommand);
    setTitle(title);
    setTimeout(Alert.FOREVER);
    setString(text);
    display.setCurrent(this);
  }

  /**
   * Removes all three action commands so that a reused alert never shows a mix of old and new
   * buttons. Under MIDP, removing a command the alert does not hold has no effect.
   */
  private void removeActionCommands() {

    removeCommand(confirmCommand);
    removeCommand(declineCommand);
    removeCommand(dismissCommand);
  }

  /**
   * Commands are interpreted per state: a command that is not expected in the current state, or
   * any state without a case, falls through and does nothing. Message states accept only
   * dismissCommand, and question states accept confirm or decline.
   */
  public void commandAction(Command command, Displayable displayable) {

    switch (AppController.state) {
      case 22:
        if (command == confirmCommand) {
          // Confirm leaves the application: Notes.quit runs destroyApp and then notifies the
          // platform that the MIDlet is destroyed.
          AppController.midlet.quit();
        } else if (command == declineCommand) {
          AppController.changeState((short) 13, (short) 22);
        }
        break;
      case 39:
        if (command == dismissCommand) {
          AppController.changeState((short) 29, (short) 39);
        }
        break;
      case 50:
        // With no stored password, confirming sets pendingSave and goes to state 53 first. Case
        // 116 or MenuForm's state 54 later clears the flag and continues. If a password exists,
        // the flow goes straight to 102. In both branches confirmed is true.
        if (command == confirmCommand) {
          confirmed = true;
          if (NoteStorage.password.equals("")) {
            pendingSave = true;
            AppController.changeState((short) 53, (short) 50);
          } else {
            AppController.changeState((short) 102, (short) 50);
          }
        } else if (command == declineCommand) {
          confirmed = false;
          AppController.changeState((short) 102, (short) 50);
        }
        break;
      case 60:
        if (command == confirmCommand) {
          AppController.changeState((short) 61, (short) 60);
        } else if (command == declineCommand) {
          AppController.changeState((short) 57, (short) 60);
        }
        break;
      case 62:
        if (command == dismissCommand) {
          AppController.changeState((short) 57, (short) 62);
        }
        break;
      case 64:
        if (command == dismissCommand) {
          AppController.changeState((short) 53, (short) 64);
        }
        break;
      case 66:
        if (command == dismissCommand) {
          AppController.changeState((short) 53, (short) 66);
        }
        break;
      case 68:
        if (command == dismissCommand) {
          AppController.changeState((short) 13, (short) 68);
        }
        break;
      case 73:
        if (command == dismissCommand) {
          AppController.changeState((short) 35, (short) 73);
        }
        break;
      case 75:
        if (command == dismissCommand) {
          // When a note was being edited, the text box regains its save and back commands before
          // state 34 is entered. Otherwise the flow goes back to state 26.
          if (MenuForm.editingNote) {
            AppController.commandHandler.returnToTextBox();
            AppController.changeState((short) 34, (short) 75);
          } else if (!MenuForm.editingNote) {
            AppController.changeState((short) 26, (short) 75);
          }
        }
        break;
      case 77:
        if (command == dismissCommand) {
          AppController.changeState((short) 47, (short) 77);
        }
        break;
      case 81:
        if (command == dismissCommand) {
          AppController.changeState((short) 47, (short) 81);
        }
        break;
      case 85:
        if (command == dismissCommand) {
          AppController.changeState((short) 13, (short) 85);
        }
        break;
      case 90:
        if (command == confirmCommand) {
          AppController.changeState((short) 91, (short) 90);
        } else if (command == declineCommand) {
          AppController.changeState((short) 86, (short) 90);
        }
        break;
      case 92:
        if (command == dismissCommand) {
          AppController.changeState((short) 86, (short) 92);
        }
        break;
      case 96:
        if (command == confirmCommand) {
          AppController.changeState((short) 97, (short) 96);
        } else if (command == declineCommand) {
          AppController.changeState((short) 93, (short) 96);
        }
        break;
      case 98:
        if (command == dismissCommand) {
          AppController.changeState((short) 93, (short) 98);
        }
        break;
      case 101:
        if (command == dismissCommand) {
          AppController.changeState((short) 13, (short) 101);
        }
        break;
      case 105:
        if (command == dismissCommand) {
          AppController.changeState((short) 13, (short) 105);
        }
        break;
      case 106:
        if (command == dismissCommand) {
          AppController.changeState((short) 13, (short) 106);
        }
        break;
      case 108:
        if (command == dismissCommand) {
          AppController.changeState((short) 29, (short) 108);
        }
        break;
      case 110:
        if (command == dismissCommand) {
          AppController.changeState((short) 13, (short) 110);
        }
        break;
      case 111:
        if (command == confirmCommand) {
          AppController.changeState((short) 125, (short) 111);
        } else if (command == declineCommand) {
          AppController.changeState((short) 29, (short) 111);
        }
        break;
      case 116:
        if (command == dismissCommand) {
          // pendingSave, set in case 50, decides whether dismissing continues to 102 or returns to
          // 13. It is cleared first so that the next dismissal in this state goes to 13.
          if (pendingSave) {
            pendingSave = false;
            AppController.changeState((short) 102, (short) 116);
          } else {
            AppController.changeState((short) 13, (short) 116);
          }
        }
        break;
      case 124:
        if (command == dismissCommand) {
          AppController.changeState((short) 47, (short) 124);
        }
        break;
      case 129:
        if (command == dismissCommand) {
          AppController.changeState((short) 53, (short) 129);
        }
        break;
      case 135:
        if (command == dismissCommand) {
          AppController.changeState((short) 13, (short) 135);
        }
        break;
      case 142:
        if (command == dismissCommand) {
          AppController.changeState((short) 13, (short) 142);
        }
        break;
    }
  }
}
