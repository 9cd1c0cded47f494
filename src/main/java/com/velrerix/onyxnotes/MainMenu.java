/*
 * Builds and drives the application's list screens: a seven-entry main menu, a note list and a
 * detail list, all sharing this one command listener. The constructor creates localized commands,
 * so Language must already be loaded. The show and refresh methods reset a list's commands and
 * make it current on the engine's display. commandAction first records the chosen entry and index
 * from whichever list fired, then branches on AppController.state and requests transitions through
 * AppController.changeState. What a command does therefore depends on that global state rather
 * than on the list it came from.
 */
package com.velrerix.onyxnotes;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The Main Menu
 */
public class MainMenu implements CommandListener {
    
    /**
     * Supplies the Display that every screen switch goes through; it is set once in the
     * constructor.
     */
    private AppController engine = null;
    
    /** The name of the currently selected item */
    public String selectedLabel;
    
    /**
     * Label of the main-menu entry last acted on; commandAction compares it with the localized
     * labels to pick a transition.
     */
    public String mainSelection;
    /** The list item that holds list of relevant items */       
    public List noteList = new List(null, List.IMPLICIT);
    
    public List detailList = new List(null, List.IMPLICIT);
    
    /** The main menu */
    public List mainMenu = new List(null, List.IMPLICIT);    
    
    /** The currently selected index in the main menu */
    public int mainIndex;
    
    /**
     * Index last chosen in noteList; most state-83 commands and the string 2 menu entry reset it
     * to 0, and restoreNoteList reapplies it.
     */
    public int noteIndex;    
    
    /** Header commands */
    private Command cmdOk;
    private Command cmdYes;
    private Command cmdNo;
    private Command cmdBack;
    
    private Command cmdSave;
    
    private Command cmdExit;
    private Command cmdCancel;
    private Command cmdFind;
    private Command cmdDelete;
    private Command cmdSortByName;
    private Command cmdSortByDate;
    
    /** 
     * Creates the menu lists and their commands
     * @param engine The engine instance that owns the context
     */
    public MainMenu(AppController engine) {    
        
        this.engine=engine;
        this.noteList.setCommandListener(this);
        this.detailList.setCommandListener(this);
        this.mainMenu.setCommandListener(this);
        // Labels come from fixed Language indices, and a null label makes the Command constructor
        // throw NullPointerException, so this must run after a successful Language.load. The BACK
        // and SCREEN types and the priorities only guide where the device places each command.
        cmdOk = new Command(Language.getString(40), Command.BACK, 1);
        cmdYes = new Command(Language.getString(43), Command.SCREEN, 2);
        cmdNo = new Command(Language.getString(44), Command.BACK, 3);
        cmdBack = new Command(Language.getString(35), Command.BACK, 4);
        cmdCancel = new Command(Language.getString(41), Command.BACK, 2);
        cmdExit = new Command(Language.getString(32), Command.BACK, 4);
        cmdSave = new Command(Language.getString(42), Command.SCREEN, 2);
        cmdFind = new Command(Language.getString(22), Command.SCREEN, 2);
        cmdDelete = new Command(Language.getString(45), Command.SCREEN, 2);
        cmdSortByName = new Command(Language.getString(23), Command.SCREEN, 2);
        cmdSortByDate = new Command(Language.getString(24), Command.SCREEN, 2);
    }
    
    /** Shows the icon menu */
    public void showMainMenu() {        
        
        // Clearing first keeps repeated calls from appending a second copy of the seven entries.
        this.mainMenu.deleteAll();
        
        /** Populate the item list with text and icons */
        this.mainMenu.setTitle(Language.getString(0));
        // Entry order fixes what mainIndex points at, but commandAction dispatches on these same
        // label strings, so reordering entries keeps behaviour as long as the labels stay
        // distinct.
        this.mainMenu.append(Language.getString(1),
            AppController.newNoteImage);
        this.mainMenu.append(Language.getString(2), 
            AppController.openNoteImage);
        this.mainMenu.append(Language.getString(3), 
            AppController.changePasswordImage);
        this.mainMenu.append(Language.getString(39), 
            AppController.settingsImage);        
        this.mainMenu.append(Language.getString(33), 
            AppController.helpImage);
        this.mainMenu.append(Language.getString(31), 
            AppController.aboutIconImage);
        this.mainMenu.append(Language.getString(32), 
            AppController.exitImage);
        
        // Adding a command the list already holds has no effect, so repeated calls keep a single
        // cmdExit.
        this.mainMenu.addCommand(cmdExit);  
        
        //Select the previously selected item
        this.mainMenu.setSelectedIndex(mainIndex, true);
        
        engine.getDisplay().setCurrent(this.mainMenu);
        // Passes 14 and 13 to changeState once the menu is current; case 14 in commandAction is
        // the branch that handles main-menu commands.
        AppController.changeState((short) 14, (short) 13);
    }
    
    
    /** Sets the title and commands of the note list */
    public void showNoteList() {            
        
        // Removing every command first leaves exactly these five on the list, whatever an earlier
        // screen added. Unlike showNoteItems, this keeps the entries and does not switch the
        // display.
        removeNoteCommands();
        this.noteList.setTitle(Language.getString(14));
        this.noteList.addCommand(cmdFind);
        this.noteList.addCommand(cmdDelete);        
        this.noteList.addCommand(cmdSortByName);
        this.noteList.addCommand(cmdSortByDate);
        this.noteList.addCommand(cmdBack);        
    }
    
    /**
     * Same command set as showNoteList but for detailList; showSecondList is what makes that list
     * current.
     */
    public void showDetailList() {            
        
        removeDetailCommands();
        this.detailList.setTitle(Language.getString(14));        
        this.detailList.addCommand(cmdFind);
        this.detailList.addCommand(cmdDelete);        
        this.detailList.addCommand(cmdSortByName);
        this.detailList.addCommand(cmdSortByDate);
        this.detailList.addCommand(cmdBack);        
    }
    
    public void restoreNoteList() {      
        
        // setSelectedIndex throws IndexOutOfBoundsException for an index at or past the list size,
        // which can happen when the list was refilled with fewer notes.
        if (noteIndex < this.noteList.size()) {
            this.noteList.setSelectedIndex(noteIndex, true);
        }
        
        // Calling setCurrent only when another screen is showing avoids a redundant screen change.
        if (engine.getDisplay().getCurrent()!=this.noteList) {
            engine.getDisplay().setCurrent(this.noteList);
        }
    }
    
    public void showSecondList() {
        
        engine.getDisplay().setCurrent(this.detailList);
    }
    
    /** Refreshes and shows the note list */
    public void refreshNoteList() {      
        
        // Same command reset as showNoteList, but this also brings the list to the front and keeps
        // its current entries.
        removeNoteCommands();       
        this.noteList.setTitle(Language.getString(14));     
        this.noteList.addCommand(cmdFind);
        this.noteList.addCommand(cmdDelete);        
        this.noteList.addCommand(cmdSortByName);
        this.noteList.addCommand(cmdSortByDate);
        this.noteList.addCommand(cmdBack);     
        
        if (engine.getDisplay().getCurrent()!=this.noteList) {
            engine.getDisplay().setCurrent(this.noteList);
        }
    }
    
    /** Fills the note list with the given items and shows it */
    public void showNoteItems(String[] items) {      
        
        removeNoteCommands();         
        // Entries are replaced wholesale and each gets the shared file icon. An empty array leaves
        // an empty list that still has its commands attached.
        this.noteList.deleteAll();     
        this.noteList.setTitle(Language.getString(14));        
        for (int f=0;f<items.length;f++) {
            this.noteList.append(items[f], AppController.fileImage);
        }
        this.noteList.addCommand(cmdFind);
        this.noteList.addCommand(cmdDelete);        
        this.noteList.addCommand(cmdSortByName);
        this.noteList.addCommand(cmdSortByDate);
        this.noteList.addCommand(cmdBack);   
        
        if (engine.getDisplay().getCurrent()!=this.noteList) {
            engine.getDisplay().setCurrent(this.noteList);
        }
    }
    /** Removes all commands on the note list */
    private void removeNoteCommands() {
        
        // Removing a command the list does not hold has no effect, so this can run whatever
        // commands are attached.
        this.noteList.removeCommand(cmdBack);
        this.noteList.removeCommand(cmdNo);
        this.noteList.removeCommand(cmdCancel);
        this.noteList.removeCommand(cmdYes);        
        this.noteList.removeCommand(cmdOk);
        this.noteList.removeCommand(cmdSave);
        this.noteList.removeCommand(cmdFind);
        this.noteList.removeCommand(cmdDelete);
        this.noteList.removeCommand(cmdCancel);
        this.noteList.removeCommand(cmdSortByName);
        this.noteList.removeCommand(cmdSortByDate);
        this.noteList.removeCommand(cmdExit);
    }
    
    /** Removes all commands on the detail list */
    private void removeDetailCommands() {
        
        // Mirror of removeNoteCommands for detailList.
        this.detailList.removeCommand(cmdBack);
        this.detailList.removeCommand(cmdNo);
        this.detailList.removeCommand(cmdCancel);
        this.detailList.removeCommand(cmdYes);        
        this.detailList.removeCommand(cmdOk);
        this.detailList.removeCommand(cmdSave);
        this.detailList.removeCommand(cmdFind);
        this.detailList.removeCommand(cmdDelete);
        this.detailList.removeCommand(cmdCancel);
        this.detailList.removeCommand(cmdSortByName);
        this.detailList.removeCommand(cmdSortByDate);
        this.detailList.removeCommand(cmdExit);
        
    }    
    
    public void commandAction(Command c, Displayable s) {
        
        // The size check matters because an empty List reports index -1, and getString(-1) would
        // throw. With no notes, selectedLabel and noteIndex keep their old values.
        if (s==noteList && noteList.size() > 0) {
            
            this.selectedLabel = noteList.getString(noteList.getSelectedIndex());
            noteIndex = noteList.getSelectedIndex();            
            
        } else if (s==mainMenu) {
            
            mainSelection = mainMenu.getString(mainMenu.getSelectedIndex());            
             
            mainIndex = mainMenu.getSelectedIndex(); 
            
        } else if (s==detailList) {
            
            // A selection in the detail list updates selectedLabel only, not noteIndex.
            this.selectedLabel = detailList.getString(detailList.getSelectedIndex());
        }            
        
        // Dispatch ignores which list raised the command, so in state 83 a command from detailList
        // is handled exactly like one from noteList.
        switch (AppController.state) {
            
            case 14:
                
                if (c==cmdExit) {
                    
                    AppController.changeState((short) 21, (short) 14);
                    
                } else if (c==List.SELECT_COMMAND) {

                    // Selections are matched by their localized label; for example, choosing the
                    // entry labelled by string 3 requests state 57.
                    if (Language.getString(1).equals(mainSelection)) {
                        
                        // A new note starts with the default name from string 4 and an empty text
                        // box before the switch to state 26.
                        AppController.commandHandler.currentNoteName 
                            = Language.getString(4);
                        AppController.commandHandler.textBox.setString("");
                        AppController.changeState((short) 26, (short) 14);
                        
                    } else if (Language.getString(2).equals(mainSelection)) {
                        
                        // Resetting noteIndex means the next restoreNoteList selects the first
                        // note.
                        noteIndex = 0;
                        AppController.changeState((short) 29, (short) 14);
                    
                    } else if (Language.getString(3).equals(mainSelection)) {
                         
                        AppController.changeState((short) 57, (short) 14);
                         
                    } else if (Language.getString(39).equals(mainSelection)) {
                        
                        AppController.changeState((short) 15, (short) 14);
                        
                    } else if (Language.getString(33).equals(mainSelection)) {
                        
                        AppController.changeState((short) 17, (short) 14);                   
                        
                    } else if (Language.getString(31).equals(mainSelection)) {
                    
                        AppController.changeState((short) 19, (short) 14);
                    
                    } else if (Language.getString(32).equals(mainSelection)) {
                        
                        AppController.changeState((short) 21, (short) 14);                                           
                        
                    }
                    
                }            
                
                break;            
            case 83:
                // SELECT_COMMAND keeps noteIndex as just recorded, so the chosen note stays
                // selected on return. Every other command in this case resets it to 0 first.
                if (c == List.SELECT_COMMAND) {
                    
                    AppController.changeState((short) 32, (short) 83);
                    
                } else if (c == cmdFind) {
                    
                    noteIndex = 0;
                    AppController.changeState((short) 35, (short) 83);
                    
                } else if (c == cmdDelete) {
                    
                    noteIndex = 0;
                    AppController.changeState((short) 44, (short) 83);                    
                    
                } else if (c == cmdSortByName) {
                    
                    noteIndex = 0;
                    AppController.changeState((short) 131, (short) 83);  
                    
                } else if (c == cmdSortByDate) {
                    
                    noteIndex = 0;
                    AppController.changeState((short) 137, (short) 83);  
                    
                } else if (c == cmdBack) {                    
                    
                    noteIndex = 0;
                    // cmdBack passes 13 as the first argument, the same value showMainMenu passes
                    // as its second.
                    AppController.changeState((short) 13, (short) 83);   
                }
                break;       
            // Commands arriving in any other state still update the saved selection above but
            // trigger no transition.
            default:
                break;
        }
    }
}
