/*
 * One Form is reused for several input screens: note password, search, rename, info, about,
 * password change and settings. A separate TextBox serves as the note editor. Each show method
 * clears the form's items and commands, builds its screen, makes it current and calls
 * AppController.changeState with the target state and the state it leaves. commandAction
 * dispatches on AppController.state, validates what the user typed and keeps the results in public
 * fields (savedText, inputText, newPassword) or in NoteStorage. The static flags editingNote and
 * replacingNote are shared with ConfirmAlert and steer where the save and rename flows go.
 */
package com.velrerix.onyxnotes;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class MenuForm extends Form implements CommandListener, ItemCommandListener {

  private AppController app;
  Display display = null;
  private Command doneCommand;
  private Command cancelCommand;
  private Command backCommand;
  private Command deleteCommand;
  private Command okCommand;
  private Command saveCommand;
  private Command findCommand;
  private Command sortByNameCommand;
  private Command sortByDateCommand;
  /**
   * isValidName rejects any name that contains one of these characters. Some are given as numeric
   * char codes rather than literals.
   */
  public char[] illegalChars = {'/', '\\', ':', '*', '?', '<', '>', '|', '\"', '\n', '#', '%', 161, '^', ']', '[', 163, 191, 165, 164, 167, 8364, 196, 201, '\''};
  public TextBox textBox;
  public TextField nameField = null;
  public TextField notePasswordField = null;
  public TextField newPassField = null;
  public TextField confirmPassField = null;
  public TextField hintField = null;
  public TextField currentPassField = null;
  public String inputText;
  public String enteredText;
  public String checkPassword;
  public String newPassword;
  public static String confirmPassword;
  public static String newHint;
  public String savedText;
  public String currentNoteName = null;
  public StringItem infoItem = null;
  /**
   * Static and shared with ConfirmAlert. It is set when a save starts from the edit state 34 and
   * cleared on leaving that state, or when an unchanged name leads to a replace.
   */
  public static boolean editingNote = false;
  public static boolean replacingNote = false;
  /**
   * Static, so one choice group serves every MenuForm. Item 0 is the "enabled" option: it is
   * selected when preference 0 is true, and its selection is what save passes to setSoundEnabled.
   */
  private final static ChoiceGroup settingsGroup = new ChoiceGroup(null, Choice.POPUP);

  public MenuForm(AppController app) {

    super(null);
    this.app = app;
    this.display = app.getDisplay();
    backCommand = new Command(Language.getString(41), Command.BACK, 1);
    saveCommand = new Command(Language.getString(42), Command.SCREEN, 2);
    okCommand = new Command(Language.getString(40), Command.SCREEN, 2);
    doneCommand = new Command(Language.getString(35), Command.BACK, 1);
    findCommand = new Command(Language.getString(22), Command.SCREEN, 2);
    deleteCommand = new Command(Language.getString(45), Command.SCREEN, 2);
    sortByNameCommand = new Command(Language.getString(23), Command.SCREEN, 2);
    sortByDateCommand = new Command(Language.getString(24), Command.SCREEN, 2);
    infoItem = new StringItem(null, Language.getString(25));
    // The editor accepts at most 1000 characters; each text field below accepts at most 12.
    textBox = new TextBox(Language.getString(4), "", 1000, TextField.ANY);
    notePasswordField = new TextField(Language.getString(10), "", 12, TextField.PASSWORD);
    newPassField = new TextField(Language.getString(10), "", 12, TextField.PASSWORD);
    confirmPassField = new TextField(Language.getString(11), "", 12, TextField.PASSWORD);
    hintField = new TextField(Language.getString(9), "", 12, TextField.ANY);
    currentPassField = new TextField(Language.getString(20), "", 12, TextField.PASSWORD);
    nameField = new TextField(Language.getString(5), "", 12, TextField.ANY);
    settingsGroup.setLabel(Language.getString(34));
    settingsGroup.append(Language.getString(37), null);
    settingsGroup.append(Language.getString(36), null);
    setCommandListener(this);
    textBox.setCommandListener(this);
  }

  /**
   * Resets the text box's commands to exactly save and back, then enters state 27, where
   * commandAction handles those two commands.
   */
  public void showEditor() {

    clearCommands();
    textBox.removeCommand(saveCommand);
    textBox.removeCommand(backCommand);
    deleteAll();
    textBox.setTitle(Language.getString(4));
    textBox.addCommand(saveCommand);
    textBox.addCommand(backCommand);
    display.setCurrent(textBox);
    AppController.changeState((short) 27, (short) 26);
  }

  /**
   * Re-attaches the editor commands and shows the text box without changing state. Callers such as
   * state 87 and ConfirmAlert's state 75 change the state themselves.
   */
  public void returnToTextBox() {

    textBox.addCommand(saveCommand);
    textBox.addCommand(backCommand);
    display.setCurrent(textBox);
  }

  /**
   * Builds the same empty password screen as showPasswordEntry. It differs only in the state pair,
   * so the entry is checked in case 87 (open the note for editing) rather than case 94.
   */
  public void showOpenPassword() {

    deleteAll();
    clearCommands();
    setTitle(Language.getString(0));
    notePasswordField.setString("");
    append(notePasswordField);
    addCommand(okCommand);
    addCommand(backCommand);
    display.setCurrent(this);
    AppController.changeState((short) 87, (short) 86);
  }

  public void showPasswordEntry() {

    deleteAll();
    clearCommands();
    setTitle(Language.getString(0));
    notePasswordField.setString("");
    append(notePasswordField);
    addCommand(okCommand);
    addCommand(backCommand);
    display.setCurrent(this);
    AppController.changeState((short) 94, (short) 93);
  }

  public void showSearch() {

    deleteAll();
    clearCommands();
    nameField.setString("");
    append(nameField);
    setTitle(Language.getString(22));
    addCommand(okCommand);
    addCommand(backCommand);
    display.setCurrent(this);
    AppController.changeState((short) 36, (short) 35);
  }

  /**
   * Rebuilds detailList with every name from noteList that starts with the trimmed, lower-cased
   * input, compared without regard to case. For example, " Sh" becomes "sh", which matches
   * "Shopping" but not "Mushroom".
   */
  public void searchNotes() {
    int size, i;
    boolean found = false;

    this.inputText = nameField.getString().trim().toLowerCase();
    size = AppController.noteListScreen.noteList.size();
    AppController.noteListScreen.detailList.deleteAll();
    for (i = 0; i <= size - 1; i++) {
      String item = AppController.noteListScreen.noteList.getString(i);
      if (item.toLowerCase().startsWith(inputText)) {
        AppController.noteListScreen.detailList.append(item, AppController.fileImage);
        found = true;
      }
    }
    // Any match shows the filtered list. No match shows a message in state 39, and ConfirmAlert's
    // dismiss for that state returns to 29.
    if (found) {
      AppController.noteListScreen.showDetailList();
      AppController.changeState((short) 38, (short) 37);
    } else {
      AppController.dialogs.showMessage(Language.getString(0), Language.getString(18));
      AppController.changeState((short) 39, (short) 37);
    }
  }

  /**
   * Prefills the field with currentNoteName so that an unchanged name can be detected in case 48.
   * doneCommand is used here in place of backCommand.
   */
  public void showRename() {

    deleteAll();
    clearCommands();
    nameField.setString("");
    nameField.setString(currentNoteName);
    append(nameField);
    setTitle(Language.getString(0));
    addCommand(okCommand);
    addCommand(doneCommand);
    display.setCurrent(this);
    AppController.changeState((short) 48, (short) 47);
  }

  public void showInfo() {

    deleteAll();
    clearCommands();
    setTitle(Language.getString(33));
    append(infoItem);
    addCommand(doneCommand);
    display.setCurrent(this);
    AppController.changeState((short) 18, (short) 17);
  }

  public void showAbout() {

    deleteAll();
    clearCommands();
    // Draws onto a fresh 240x268 mutable image: the about picture first, then the version string
    // in blue on top of it. The version is empty when the MIDlet-Version property is absent.
    Image boxBg = Image.createImage(240, 268);
    Graphics g = boxBg.getGraphics();
    g.drawImage(AppController.aboutImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    g.setColor(0x0000ff);
    // The text is placed 35 pixels left of the picture's horizontal centre and 30 pixels above its
    // bottom. For a 240x268 picture that gives (85, 238).
    g.drawString("Ver." + AppController.midlet.getVersion(), AppController.aboutImage.getWidth() / 2 - 35, AppController.aboutImage.getHeight() - 30,
        Graphics.LEFT | Graphics.TOP);
    append(boxBg);
    setTitle(Language.getString(31));
    addCommand(doneCommand);
    display.setCurrent(this);
    AppController.changeState((short) 20, (short) 19);
  }

  public void showCurrentPassword() {

    deleteAll();
    clearCommands();
    setTitle(Language.getString(3));
    currentPassField.setString("");
    append(currentPassField);
    addCommand(okCommand);
    addCommand(backCommand);
    display.setCurrent(this);
    AppController.changeState((short) 58, (short) 57);
  }

  public void showChangePassword() {

    deleteAll();
    clearCommands();
    setTitle(Language.getString(3));
    newPassField.setString("");
    confirmPassField.setString("");
    hintField.setString("");
    append(newPassField);
    append(confirmPassField);
    append(hintField);
    addCommand(okCommand);
    addCommand(backCommand);
    display.setCurrent(this);
    AppController.changeState((short) 54, (short) 53);
  }

  /**
   * Removes every command any screen might have added so that each show method starts from none.
   * Removing a command the form lacks has no effect.
   */
  private void clearCommands() {
    removeCommand(doneCommand);
    removeCommand(backCommand);
    removeCommand(okCommand);
    removeCommand(saveCommand);
    removeCommand(findCommand);
    removeCommand(deleteCommand);
    removeCommand(backCommand);
    removeCommand(sortByNameCommand);
    removeCommand(sortByDateCommand);
  }

  public void showSettings() {

    try {
      deleteAll();
      clearCommands();
      setTitle(Language.getString(39));
      // Preference 0 selects item 0 when true and item 1 otherwise, so the popup opens showing the
      // stored setting.
      if (AppController.prefs.getValue((byte) 0)) {
        settingsGroup.setSelectedIndex(0, true);
      } else {
        settingsGroup.setSelectedIndex(1, true);
      }
      addCommand(saveCommand);
      addCommand(backCommand);
      settingsGroup.setItemCommandListener(this);

      // Under MIDP, append throws IllegalStateException if the item already belongs to a
      // container. Such an error is ignored here so the screen is still shown.
      try {
        append(settingsGroup);
      } catch (Exception ex) {
      }

      setCommandListener(this);
      display.setCurrent(this);
      AppController.changeState((short) 16, (short) 15);
    } catch (Exception ex) {
      System.out.println("in save Settings!" + ex);
    }
  }

  /**
   * Returns false at the first illegal character found; for example, "a/b" stops at '/'. An empty
   * string passes this check, so callers test for emptiness separately.
   */
  public boolean isValidName(String titleToVerify) {
    int i;
    boolean isValid = true;

    for (i = 0; i < this.illegalChars.length; i++) {
      if (titleToVerify.indexOf(this.illegalChars[i]) >= 0) {
        isValid = false;
        break;
      }
    }
    return isValid;
  }

  /**
   * Which command is expected depends on AppController.state, because the same commands are shared
   * by every screen this form and the text box show. Commands arriving in any other state are
   * ignored.
   */
  public void commandAction(Command command, Displayable displayable) {

    switch (AppController.state) {
      case 16:
        if (command == saveCommand) {
          // The selection of item 0 becomes the sound setting; state 69 follows.
          app.setSoundEnabled(settingsGroup.isSelected(0));
          AppController.changeState((short) 69, (short) 16);
        } else if (command == backCommand) {
          AppController.changeState((short) 13, (short) 16);
        }
        break;
      case 18:
        if (command == doneCommand) {
          AppController.changeState((short) 13, (short) 18);
        }
        break;
      case 20:
        if (command == doneCommand) {
          AppController.changeState((short) 13, (short) 20);
        }
        break;
      case 27:
        if (command == backCommand) {
          AppController.changeState((short) 13, (short) 27);
        } else if (command == saveCommand) {
          // A non-empty text continues to state 47, and an empty one goes to state 74.
          savedText = textBox.getString();
          if (!savedText.equals("") && savedText != null) {
            AppController.changeState((short) 47, (short) 27);
          } else {
            AppController.changeState((short) 74, (short) 27);
          }
        }
        break;
      case 30:
        // Selecting an entry goes to 32. Find, delete and both sort commands all go to 29.
        if (command == List.SELECT_COMMAND) {
          AppController.changeState((short) 32, (short) 30);
        } else if (command == findCommand) {
          AppController.changeState((short) 29, (short) 30);
        } else if (command == deleteCommand) {
          AppController.changeState((short) 29, (short) 30);
        } else if (command == sortByNameCommand) {
          AppController.changeState((short) 29, (short) 30);
        } else if (command == sortByDateCommand) {
          AppController.changeState((short) 29, (short) 30);
        }
        break;
      case 34:
        if (command == backCommand) {
          MenuForm.editingNote = false;
          AppController.changeState((short) 29, (short) 34);
        } else if (command == saveCommand) {
          savedText = textBox.getString();
          MenuForm.editingNote = true;
          if (!savedText.equals("") && savedText != null) {
            AppController.changeState((short) 47, (short) 34);
          } else {
            AppController.changeState((short) 74, (short) 34);
          }
        }
        break;
      case 36:
        if (command == okCommand) {
          inputText = nameField.getString().trim();
          // An empty search term goes to state 72 instead of running the search. This keeps an
          // empty prefix, which would match every note, out of searchNotes.
          if (inputText.equals("")) {
            AppController.changeState((short) 72, (short) 36);
          } else {
            AppController.changeState((short) 37, (short) 36);
          }
        } else if (command == backCommand) {
          AppController.changeState((short) 29, (short) 36);
        }
        break;
      case 48:
        if (command == doneCommand) {         //go back without renaming
          if (AppController.changeState((short) 27, (short) 48)) {
            display.setCurrent(textBox);
          }
        } else if (command == okCommand) {
          inputText = nameField.getString().trim();
          // A blank name, or a name containing an illegal character, goes to state 76.
          if (inputText.equals("") || !isValidName(inputText)) {
            AppController.changeState((short) 76, (short) 48);
          } else if (currentNoteName.equals(inputText) && MenuForm.editingNote) {
            MenuForm.editingNote = false;
            MenuForm.replacingNote = true;
            AppController.changeState((short) 49, (short) 48);
          } else {
            AppController.changeState((short) 119, (short) 48);
          }
        }
        break;
      case 54:
        if (command == okCommand) {
          newPassword = newPassField.getString().trim();
          confirmPassword = confirmPassField.getString().trim();
          newHint = hintField.getString().trim();
          // Order matters: a mismatch is caught first, so in the next test both strings are equal
          // and the test amounts to "new password not empty". For example, "abc"/"abc" with an
          // empty hint goes to 65, and both fields empty go to 128.
          if (!(newPassword.equals(confirmPassword))) {
            AppController.changeState((short) 63, (short) 54);
          } else if (!(newPassword.equals("")) || !(confirmPassword.equals(""))) {
            if (newHint.equals("")) {
              AppController.changeState((short) 65, (short) 54);
            } else {
              // The password and hint are stored in NoteStorage only once both match and a hint is
              // given; state 112 follows.
              NoteStorage.password = confirmPassword;
              NoteStorage.passwordHint = newHint;
              AppController.changeState((short) 112, (short) 54);
            }
          } else {
            AppController.changeState((short) 128, (short) 54);
          }
        } else if (command == backCommand) {
          // pendingSave was set by ConfirmAlert's state 50. Going back then resumes at 49 and
          // clears the flag, so a later back goes to 13.
          if (AppController.dialogs.pendingSave) {
            AppController.dialogs.pendingSave = false;
            AppController.changeState((short) 49, (short) 54);
          } else {
            AppController.changeState((short) 13, (short) 54);
          }
        }
        break;
      case 58:
        if (command == okCommand) {
          checkPassword = currentPassField.getString().trim();
          // The typed value is trimmed before it is compared with the stored password, so leading
          // and trailing spaces are ignored.
          if (NoteStorage.password.equals(checkPassword)) {
            AppController.changeState((short) 53, (short) 58);
          } else {
            AppController.changeState((short) 59, (short) 58);
          }
        } else if (command == backCommand) {
          AppController.changeState((short) 13, (short) 58);
        }
        break;
      case 87:
        if (command == okCommand) {
          enteredText = notePasswordField.getString().trim();
          if (NoteStorage.password.equals(enteredText)) {
            // The editor is redisplayed only if changeState reports that the move to state 34 was
            // accepted. A wrong password goes to 89.
            if (AppController.changeState((short) 34, (short) 87)) {
              returnToTextBox();
            }
          } else {
            AppController.changeState((short) 89, (short) 87);
          }
        } else if (command == backCommand) {
          AppController.changeState((short) 29, (short) 87);
        }
        break;
      case 94:
        if (command == okCommand) {
          enteredText = notePasswordField.getString().trim();
          if (NoteStorage.password.equals(enteredText)) {
            AppController.changeState((short) 107, (short) 94);
          } else {
            AppController.changeState((short) 95, (short) 94);
          }
        } else if (command == backCommand) {
          AppController.changeState((short) 29, (short) 94);
        }
        break;
    }
  }

  /**
   * Item commands from settingsGroup are ignored; the settings screen acts only through the form's
   * own save and back commands.
   */
  public void commandAction(Command command, Item item) {
  }
}
