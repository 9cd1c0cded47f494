package com.velrerix.onyxnotes;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The Main Menu
 */
public class MainMenu implements CommandListener {
    
    private AppController engine = null;
    
    /** The name of the currently selected item */
    public String selectedLabel;
    
    public String mainSelection;
    /** The list item that holds list of relevant items */       
    public List noteList = new List(null, List.IMPLICIT);
    
    public List detailList = new List(null, List.IMPLICIT);
    
    /** The main menu */
    public List mainMenu = new List(null, List.IMPLICIT);    
    
    /** The currently selected index in the main menu */
    public int mainIndex;
    
    public int noteIndex;    
    
    /** Header commands */
    private Command cmdInfo;
    private Command cmdNew;
    private Command cmdExport;
    private Command cmdBack;
    
    private Command cmdRename;
    
    private Command cmdMainBack;
    private Command cmdOpen;
    private Command cmdEdit;
    private Command cmdDelete;
    private Command cmdCopy;
    private Command cmdMove;
    
    /** 
     * Creates the menu lists and their commands
     * @param engine The engine instance that owns the context
     */
    public MainMenu(AppController engine) {    
        
        this.engine=engine;
        this.noteList.setCommandListener(this);
        this.detailList.setCommandListener(this);
        this.mainMenu.setCommandListener(this);
        cmdInfo = new Command(Language.getString(40), Command.BACK, 1);
        cmdNew = new Command(Language.getString(43), Command.SCREEN, 2);
        cmdExport = new Command(Language.getString(44), Command.BACK, 3);
        cmdBack = new Command(Language.getString(35), Command.BACK, 4);
        cmdOpen = new Command(Language.getString(41), Command.BACK, 2);
        cmdMainBack = new Command(Language.getString(32), Command.BACK, 4);
        cmdRename = new Command(Language.getString(42), Command.SCREEN, 2);
        cmdEdit = new Command(Language.getString(22), Command.SCREEN, 2);
        cmdDelete = new Command(Language.getString(45), Command.SCREEN, 2);
        cmdCopy = new Command(Language.getString(23), Command.SCREEN, 2);
        cmdMove = new Command(Language.getString(24), Command.SCREEN, 2);
    }
    
    /** Shows the icon menu */
    public void showMainMenu() {        
        
        this.mainMenu.deleteAll();
        
        /** Populate the item list with text and icons */
        this.mainMenu.setTitle(Language.getString(0));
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
        
        this.mainMenu.addCommand(cmdMainBack);  
        
        //Select the previously selected item
        this.mainMenu.setSelectedIndex(mainIndex, true);
        
        engine.getDisplay().setCurrent(this.mainMenu);
        AppController.changeState((short) 14, (short) 13);
    }
    
    
    /** Sets the title and commands of the note list */
    public void showNoteList() {            
        
        removeNoteCommands();
        this.noteList.setTitle(Language.getString(14));
        this.noteList.addCommand(cmdEdit);
        this.noteList.addCommand(cmdDelete);        
        this.noteList.addCommand(cmdCopy);
        this.noteList.addCommand(cmdMove);
        this.noteList.addCommand(cmdBack);        
    }
    
    public void showDetailList() {            
        
        removeDetailCommands();
        this.detailList.setTitle(Language.getString(14));        
        this.detailList.addCommand(cmdEdit);
        this.detailList.addCommand(cmdDelete);        
        this.detailList.addCommand(cmdCopy);
        this.detailList.addCommand(cmdMove);
        this.detailList.addCommand(cmdBack);        
    }
    
    public void restoreNoteList() {      
        
        if (noteIndex < this.noteList.size()) {
            this.noteList.setSelectedIndex(noteIndex, true);
        }
        
        if (engine.getDisplay().getCurrent()!=this.noteList) {
            engine.getDisplay().setCurrent(this.noteList);
        }
    }
    
    public void showSecondList() {
        
        engine.getDisplay().setCurrent(this.detailList);
    }
    
    /** Refreshes and shows the note list */
    public void refreshNoteList() {      
        
        removeNoteCommands();       
        this.noteList.setTitle(Language.getString(14));     
        this.noteList.addCommand(cmdEdit);
        this.noteList.addCommand(cmdDelete);        
        this.noteList.addCommand(cmdCopy);
        this.noteList.addCommand(cmdMove);
        this.noteList.addCommand(cmdBack);     
        
        if (engine.getDisplay().getCurrent()!=this.noteList) {
            engine.getDisplay().setCurrent(this.noteList);
        }
    }
    
    /** Fills the note list with the given items and shows it */
    public void showNoteItems(String[] items) {      
        
        removeNoteCommands();         
        this.noteList.deleteAll();     
        this.noteList.setTitle(Language.getString(14));        
        for (int f=0;f<items.length;f++) {
            this.noteList.append(items[f], AppController.fileImage);
        }
        this.noteList.addCommand(cmdEdit);
        this.noteList.addCommand(cmdDelete);        
        this.noteList.addCommand(cmdCopy);
        this.noteList.addCommand(cmdMove);
        this.noteList.addCommand(cmdBack);   
        
        if (engine.getDisplay().getCurrent()!=this.noteList) {
            engine.getDisplay().setCurrent(this.noteList);
        }
    }
    /** Removes all commands on the note list */
    private void removeNoteCommands() {
        
        this.noteList.removeCommand(cmdBack);
        this.noteList.removeCommand(cmdExport);
        this.noteList.removeCommand(cmdOpen);
        this.noteList.removeCommand(cmdNew);        
        this.noteList.removeCommand(cmdInfo);
        this.noteList.removeCommand(cmdRename);
        this.noteList.removeCommand(cmdEdit);
        this.noteList.removeCommand(cmdDelete);
        this.noteList.removeCommand(cmdOpen);
        this.noteList.removeCommand(cmdCopy);
        this.noteList.removeCommand(cmdMove);
        this.noteList.removeCommand(cmdMainBack);
    }
    
    /** Removes all commands on the detail list */
    private void removeDetailCommands() {
        
        this.detailList.removeCommand(cmdBack);
        this.detailList.removeCommand(cmdExport);
        this.detailList.removeCommand(cmdOpen);
        this.detailList.removeCommand(cmdNew);        
        this.detailList.removeCommand(cmdInfo);
        this.detailList.removeCommand(cmdRename);
        this.detailList.removeCommand(cmdEdit);
        this.detailList.removeCommand(cmdDelete);
        this.detailList.removeCommand(cmdOpen);
        this.detailList.removeCommand(cmdCopy);
        this.detailList.removeCommand(cmdMove);
        this.detailList.removeCommand(cmdMainBack);
        
    }    
    
    public void commandAction(Command c, Displayable s) {
        
        if (s==noteList && noteList.size() > 0) {
            
            this.selectedLabel = noteList.getString(noteList.getSelectedIndex());
            noteIndex = noteList.getSelectedIndex();            
            
        } else if (s==mainMenu) {
            
            mainSelection = mainMenu.getString(mainMenu.getSelectedIndex());            
             
            mainIndex = mainMenu.getSelectedIndex(); 
            
        } else if (s==detailList) {
            
            this.selectedLabel = detailList.getString(detailList.getSelectedIndex());
        }            
        
        switch (AppController.state) {
            
            case 14:
                
                if (c==cmdMainBack) {
                    
                    AppController.changeState((short) 21, (short) 14);
                    
                } else if (c==List.SELECT_COMMAND) {

                    if (Language.getString(1).equals(mainSelection)) {
                        
                        AppController.commandHandler.currentNoteName 
                            = Language.getString(4);
                        AppController.commandHandler.textBox.setString("");
                        AppController.changeState((short) 26, (short) 14);
                        
                    } else if (Language.getString(2).equals(mainSelection)) {
                        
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
                if (c == List.SELECT_COMMAND) {
                    
                    AppController.changeState((short) 32, (short) 83);
                    
                } else if (c == cmdEdit) {
                    
                    noteIndex = 0;
                    AppController.changeState((short) 35, (short) 83);
                    
                } else if (c == cmdDelete) {
                    
                    noteIndex = 0;
                    AppController.changeState((short) 44, (short) 83);                    
                    
                } else if (c == cmdCopy) {
                    
                    noteIndex = 0;
                    AppController.changeState((short) 131, (short) 83);  
                    
                } else if (c == cmdMove) {
                    
                    noteIndex = 0;
                    AppController.changeState((short) 137, (short) 83);  
                    
                } else if (c == cmdBack) {                    
                    
                    noteIndex = 0;
                    AppController.changeState((short) 13, (short) 83);   
                }
                break;       
            default:
                break;
        }
    }
}
