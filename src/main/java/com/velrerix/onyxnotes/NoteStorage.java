/*
 * Stores notes as files in one fixed directory on the device file system and keeps an index of
 * them both in memory and in a record store named "notes". Each note file holds a boolean
 * encrypted flag and a long timestamp. An encrypted note then has a one-byte key, and every note
 * ends with an int length and the body bytes. Record 1 of the store holds the password and hint,
 * and every other record holds one note's name and timestamp. loadIndex fills the three parallel
 * arrays from the store and sets needsRebuild when the store is empty but notes exist on disk, so
 * the next listAllNotes rebuilds the index from the files. saveNote, deleteNote and sortByTime
 * change the arrays while keeping entry i in each one describing the same note.
 */
package com.velrerix.onyxnotes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class NoteStorage {
	/**
	 * Status codes the methods return; every code except STATUS_OK is negative.
	 */
	public static byte STATUS_OK = 1;
	public static byte STATUS_ERROR = (byte)-1;
	public static byte STATUS_NOT_FOUND = (byte)-2;
	public static byte STATUS_IO_ERROR = (byte)-3;
	public static byte STATUS_NONE = (byte)-4;
	/**
	 * Read from and written to record 1 of the store; loadIndex resets both to empty before
	 * reading and again on any failure.
	 */
	public static String password;
	public static String passwordHint;
	public static ByteScrambler scrambler;
	/**
	 * Set only by checkNoteExists, which clears it first on every call.
	 */
	public static boolean noteFound=false;
    /**
     * Set by loadNote from the first boolean of the opened file.
     */
    public static boolean openedNoteEncrypted=false;
	/**
	 * Set by readEncryptedFlag, which reads only the file's first boolean.
	 */
	public static boolean encrypted=false;

	/**
	 * Time of the most recent saveNote, written both to the file header and to the index record.
	 */
	public static long timestamp;
	/**
	 * Parallel with noteTimes and recordIds, so index i in all three is one note. All three are
	 * null until loadIndex finds records, a rebuild runs or saveNote adds the first note.
	 */
	public static String[] noteNames;
	public static long[] noteTimes;
	public static int[] recordIds;
	
	/**
	 * Position of the note removed by deleteNote, or -1 when its name is not in noteNames.
	 */
	int removeIndex=0;
	/**
	 * Set by loadIndex and consumed by the next listAllNotes, which clears it before rebuilding.
	 */
	private boolean needsRebuild;

	// Constructor to set up classes etc.
	public NoteStorage() {
		scrambler = new ByteScrambler();
	}
	
	/**
	 * Returns true only when the notes directory exists and lists at least one entry. Any
	 * exception gives false, and the finally block closes the connection even after the early
	 * returns.
	 */
	public boolean hasNotesOnDisk(){
		FileConnection fc = null;
		try {
			fc = (FileConnection)Connector.open("file:///fs/MyStuff/Pictures/Notes/");
			if (fc.exists()) {
				final Enumeration e = fc.list();
				if (e.hasMoreElements()) {
					return true;
				}
				return false;
			}
			return false;
		} catch (Exception ex) {
			return false;
		} finally {
			if (fc != null){
				try{
				        fc.close();
				} catch (IOException e){
				}
			}
		}
  }
 
	/**
	 * Clears the on-screen list and appends one entry per directory name, creating the directory
	 * if it is missing. Returns STATUS_NOT_FOUND for an empty directory, without showing the list,
	 * and STATUS_ERROR on any exception.
	 */
	public byte listAllNotes() {
		byte status = STATUS_OK;
		FileConnection fc=null;
		AppController.noteListScreen.noteList.deleteAll();
		String fName;
        RecordStore notesDb = null;
        DataInputStream dIn = null;
        DataOutputStream dStream = null;
        ByteArrayOutputStream bStream = null;
		try {
			fc = (FileConnection)Connector.open("file:///fs/MyStuff/Pictures/Notes/");
			if (!fc.exists()) {
				fc.mkdir();
			}
			final Enumeration e = fc.list();
			if (!e.hasMoreElements()){
				status = STATUS_NOT_FOUND;
			} else {
				while  ( e.hasMoreElements() ) {
					fName = (String)e.nextElement();
					AppController.noteListScreen.noteList.append(fName, AppController.fileImage);
				}
				// Rebuild Caches from Disk if rebuild required.
				if (needsRebuild == true){
					needsRebuild = false;
					noteNames = new String[AppController.noteListScreen.noteList.size()];
					noteTimes = new long[AppController.noteListScreen.noteList.size()];
					recordIds = new int[AppController.noteListScreen.noteList.size()];
					notesDb = RecordStore.openRecordStore("notes", true);
					for (int i=0; i < AppController.noteListScreen.noteList.size(); i++){
						noteNames[i] = AppController.noteListScreen.noteList.getString(i);
						// The directory connection is closed before fc is reused for each file,
						// because the finally block closes only the last connection held in fc.
						fc.close();
			            fc = (FileConnection) Connector.open("file:///fs/MyStuff/Pictures/Notes/"+noteNames[i]);
					    dIn = fc.openDataInputStream();
					    // The encrypted flag is not needed here.
					    dIn.readBoolean();
					    noteTimes[i] = dIn.readLong();
					    dIn.close();
				        // The record layout, a UTF name then a long timestamp, is what loadIndex
				        // reads back for every record other than record 1.
				        bStream = new ByteArrayOutputStream();
				        dStream = new DataOutputStream(bStream);
				        dStream.writeUTF(noteNames[i]);
				        dStream.writeLong(noteTimes[i]);
				        byte[] data = bStream.toByteArray();
				        int id = notesDb.addRecord(data, 0, data.length);
				        recordIds[i] = id;
					}
				}
				AppController.noteListScreen.showNoteList();
			}
		}
		catch(Exception ex) {
			System.out.println("NoteStorage.listAllNotes() : " + ex);
			status = STATUS_ERROR;
		}
		finally {
			if (bStream != null)
			{
				try {
					bStream.close();
				} catch (Exception ex) {
				}
			}
			if (dStream != null)
			{
				try {
					dStream.close();
				} catch (Exception ex) {
				}
			}
			if (dIn != null)
			{
				try {
					dIn.close();
				} catch (Exception ex) {
				}
			}
			if (fc != null)
			{
				try {
					fc.close();
				} catch (Exception ex) {
				}
			}
			if (notesDb != null) {
				try {
					notesDb.closeRecordStore();
				} catch (Exception ex) {
				}
			}
				 notesDb = null;
				 fc = null;
		}
		return status;
	}

	public  byte checkNoteExists() {
		byte status = STATUS_OK;

		FileConnection fc=null;
		noteFound = false;
		AppController.noteListScreen.noteList.deleteAll();
		String fName;
		try {
			fc = (FileConnection)Connector.open("file:///fs/MyStuff/Pictures/Notes/");
			if (!fc.exists()) {
				fc.mkdir();
			}
			final Enumeration e = fc.list();
			if (e.hasMoreElements()){
				while (e.hasMoreElements()) {
					fName = (String)e.nextElement();
					fName = fName.toLowerCase();
					if (fName.equals(AppController.commandHandler.inputText.toLowerCase())) {
						noteFound = true;
						break;
					}
				}
			} else {
				noteFound = false;
			}
		}
		catch(Exception ex) {
			status = STATUS_ERROR;
		}
		finally {
			if (fc != null)
			{
				try {
					fc.close();
				} catch (Exception ex) {
					status = STATUS_ERROR;
				}
			}
			fc = null;
		}
		return status;
	}
	
	/**
	 * Reads the header, then the body, which is decoded with the stored key when the flag is set,
	 * and shows the text as UTF-8 with the note name as title. Any read failure sets buffer to
	 * null, which gives STATUS_ERROR.
	 */
	public byte loadNote(String noteName){
		byte status = STATUS_OK;
		FileConnection fc = null;
		byte[] buffer = null;
		DataInputStream dIn = null;
		AppController.commandHandler.currentNoteName = noteName;
		AppController.commandHandler.deleteAll();
		// The box is cleared before reading, so a failed load leaves it empty instead of showing
		// the previous note.
		AppController.commandHandler.textBox.setString("");
		try {
            fc = (FileConnection) Connector.open("file:///fs/MyStuff/Pictures/Notes/"+noteName);
		    dIn = fc.openDataInputStream();
		    openedNoteEncrypted = dIn.readBoolean();
	  	    // Stored timestamp is not needed here.
	  	    dIn.readLong();

		    if (openedNoteEncrypted == true){
		    	// The key byte sits between the timestamp and the length only in encrypted files,
		    	// matching the order saveNote writes.
		    	byte scrambleKey = dIn.readByte();
		    	int byteLen = dIn.readInt();
		    	buffer = new byte[byteLen];
		        dIn.readFully(buffer);
		    	buffer = scrambler.decode(scrambleKey, buffer, byteLen);
		    } else {
		        buffer = new byte[dIn.readInt()];
		        dIn.readFully(buffer);
		    }
		}
		catch(Exception ex){
			buffer = null;
		}
		finally {
			if (dIn != null)
			{
				try {
					dIn.close();
				} catch (Exception ex) {
				}
			}
			if (fc != null)
			{
				try {
					fc.close();
				} catch (Exception ex) {
				}
			}

			// Display is decided in finally, after both streams are closed, so the text is set
			// only when the whole body was read.
			if (buffer == null){
				status = STATUS_ERROR;
			} else {
				try {
		            AppController.commandHandler.textBox.setString(new String(buffer, "UTF-8"));
 		            AppController.commandHandler.textBox.setTitle(noteName);
				}
				catch(Exception e){
					status = STATUS_ERROR;
				}
			}
		}
		return status;
	}

	/**
	 * Writes the note file and then updates the index. AppController.dialogs.confirmed chooses
	 * encryption. When it is true, the text is encoded before any file is touched, so a null
	 * result returns STATUS_ERROR with the disk and index unchanged.
	 */
	public byte saveNote(String noteName) {
		byte status = STATUS_OK;
        FileConnection fc = null;
        RecordStore notesDb = null;
        DataOutputStream dStream = null;
        ByteArrayOutputStream bStream = null;
		AppController.commandHandler.currentNoteName = noteName;
		AppController.commandHandler.deleteAll();
		byte[] data = null;
		int id = 0;
		try {
			timestamp = System.currentTimeMillis();
		    // A key is drawn on every save but is written only in the encrypted layout.
		    byte scrambleKey = scrambler.randomKey();
		    if (AppController.dialogs.confirmed == true){
            	data = scrambler.encode(AppController.commandHandler.savedText, scrambleKey);
            	if (data == null) {
            		return STATUS_ERROR;
            	}
		    }
            fc = (FileConnection) Connector.open("file:///fs/MyStuff/Pictures/Notes/");
            if (!fc.exists()){
            	fc.mkdir();
            }
            fc.close();
            // An existing file is deleted and created again, so the new content is written into an
            // empty file.
            fc = (FileConnection) Connector.open("file:///fs/MyStuff/Pictures/Notes/"+noteName);
            if (!fc.exists()){
            	fc.create();
            } else {
            	fc.delete();
            	fc.create();
            }
		    dStream = fc.openDataOutputStream();
		    // The encrypted layout is flag, timestamp, key, length, bytes; the plain branch writes
		    // the same fields without the key byte.
		    if (AppController.dialogs.confirmed == true){
				dStream.writeBoolean(AppController.dialogs.confirmed);
	            dStream.writeLong(timestamp);
				dStream.writeByte(scrambleKey);
		    	dStream.writeInt(data.length);
		        dStream.write(data);
		    } else {
		        data = AppController.commandHandler.savedText.getBytes("UTF-8");
				dStream.writeBoolean(AppController.dialogs.confirmed);
	            dStream.writeLong(timestamp);
		    	dStream.writeInt(data.length);
		        dStream.write(data);
		    }
			// The file stream and connection are closed here, before the record store is opened.
			// dStream is then reused for the index record, so the finally block closes that second
			// stream.
			if (dStream != null)
			{
				try {
					dStream.close();
				} catch (Exception ex) {
				}
			}
			if (fc != null)
			{
				try {
					fc.close();
				} catch (Exception ex) {
					System.out.println(" Test  4a"  + ex);
				}
			}
			// Update the index record for this note.
			notesDb = RecordStore.openRecordStore("notes", true);
			bStream = new ByteArrayOutputStream();
			dStream = new DataOutputStream(bStream);
			dStream.writeUTF(noteName);
			dStream.writeLong(timestamp);
			data = bStream.toByteArray();
			// When replacing, the method looks for the selected label in noteNames and falls back
			// to noteIndex when no name matches. Example: names {"a","b"} with "b" selected gives
			// index 1, so record recordIds[1] is rewritten with the new name and time.
			if (MenuForm.replacingNote){
				 String selectedText = AppController.noteListScreen.selectedLabel;
				 int indexFound = AppController.noteListScreen.noteIndex;
				 for (int i=0; i < noteNames.length; i++){
					 if (selectedText.equals(noteNames[i])){
						 indexFound = i;
						 break;
					 }
				 }
				 id = indexFound;
				 notesDb.setRecord(recordIds[id], data, 0, data.length);
				 noteNames[id] = noteName;
			     noteTimes[id] = timestamp;
			     MenuForm.replacingNote = false;
			} else {
				    // The id is read before addRecord so that it equals the id the store assigns
				    // to the record added next. That is the id kept in recordIds.
				    id = notesDb.getNextRecordID();
			        notesDb.addRecord(data, 0, data.length);
			        if (noteNames == null) {
			          noteNames = new String[] {noteName};
			          noteTimes = new long[] {timestamp};
			          recordIds = new int[] {id};
			        } else {
				          // The arrays grow by one and the new note goes last. Example: length 2
				          // becomes 3, with the new entry at index 2.
				          String[] names = new String[noteNames.length +1];
				          long[] times = new long[noteNames.length +1];
				          int[] ids = new int[noteNames.length +1];
				          System.arraycopy(noteNames, 0, names, 0, noteNames.length);
				          System.arraycopy(noteTimes, 0, times, 0, noteTimes.length);
				          System.arraycopy(recordIds, 0, ids, 0, recordIds.length);
				          // Old references are dropped before gc so that only the new arrays
				          // remain reachable.
				          noteNames = null;
				          noteTimes = null;
				          recordIds = null;
				          // Gc.
				          System.gc();
				          // Set
				          names[names.length-1] = noteName;
				          times[times.length-1] = timestamp;
				          ids[ids.length-1] = id;
				          noteNames = names;
				          noteTimes = times;
				          recordIds = ids;
				          names = null;
				          times = null;
				          ids = null;
			        }
			}
		}
		catch(Exception ex){
			System.out.println(" Exception 1"  + ex);
			status = STATUS_ERROR;
		}
		finally {
			if (bStream != null)
			{
				try {
					bStream.close();
				} catch (Exception ex) {
					System.out.println(" Exception 2"  + ex);
				}
			}
			if (dStream != null)
			{
				try {
					dStream.close();
				} catch (Exception ex) {
					System.out.println(" Exception 3"  + ex);
				}
			}
			if (fc != null)
			{
				try {
					fc.close();
				} catch (Exception ex) {
					System.out.println(" Exception 4"  + ex);
				}
			}
			if (notesDb != null)
			{
				try {
					notesDb.closeRecordStore();
				} catch (Exception ex) {
					System.out.println(" Exception 5"  + ex);
				}
			}
			bStream = null;
			dStream = null;
			fc = null;
			notesDb = null;
		}
		return status;
	}
	
	/**
	 * Deletes the file, then looks for an exact, case-sensitive match in noteNames. It deletes
	 * that note's record and rebuilds the arrays one shorter. If the name is not indexed, it
	 * returns STATUS_OK after deleting the file only.
	 */
	public byte deleteNote(String noteName){
		byte status = STATUS_OK;
		FileConnection fc = null;
		RecordStore notesDb = null;
		try {
            fc = (FileConnection) Connector.open("file:///fs/MyStuff/Pictures/Notes/"+noteName);
			fc.delete();
			removeIndex = -1;
			for (int i=0; i<noteNames.length; i++){
				 if (noteName.equals(noteNames[i])){
					 notesDb = RecordStore.openRecordStore("notes", true);
					 notesDb.deleteRecord(recordIds[i]);
					 removeIndex = i;
				 }
			}
			if (removeIndex < 0) {
				return status;
			}
			// The copy skips removeIndex and keeps the order. Example: {"a","b","c"} with
			// removeIndex 1 becomes {"a","c"}.
			String[] tmpNotes = new String[noteNames.length-1];
			long[] tmpTimes = new long[noteNames.length-1];
			int[] tmpIds = new int[noteNames.length-1];
			int tmpPos=0;
			for (int i=0; i < noteNames.length; i++){
				if (i != removeIndex){
					tmpNotes[tmpPos] = noteNames[i];
					tmpTimes[tmpPos] = noteTimes[i];
					tmpIds[tmpPos] = recordIds[i];
					tmpPos++;
				}
			}
			// Free Arrays
			noteNames = null;
			noteTimes = null;
			recordIds = null;
			System.gc();
			
			noteNames = tmpNotes;
			noteTimes = tmpTimes;
			recordIds = tmpIds;
			
			tmpNotes = null;
			tmpTimes = null;
			tmpIds = null;
		}
		catch(Exception ex){
			status = STATUS_ERROR;
		}
		finally {
			if (fc != null)
			{
				try {
					fc.close();
				} catch (Exception ex) {
				}
			}
			if (notesDb != null)
			{
				try {
					notesDb.closeRecordStore();
				} catch (Exception ex) {
				}
			}
			fc = null;
			notesDb = null;
		}
		return status;
		
	}
	
	
	/**
	 * Sorts newest first. For each i, any later entry with a larger time is swapped into i, so
	 * position i ends with the largest time from i onward. Example: times {5,9,7} become {9,5,7}
	 * when i is 0, then {9,7,5} when i is 1. Equal times are never swapped. Names and ids move
	 * with their times.
	 */
	public byte sortByTime(){
		byte status = STATUS_OK;
		String tmpNote;
		int id;
		long tmpTime;
		for (int i=0; i<noteTimes.length; i++){
			for (int j=i+1; j<noteTimes.length; j++){
				if (!(noteTimes[j]>noteTimes[i])){
                    continue;
				}
			tmpTime = noteTimes[i];
		    tmpNote = noteNames[i];
		    id = recordIds[i];
			noteTimes[i] = noteTimes[j];
			noteNames[i] = noteNames[j];
			recordIds[i] = recordIds[j];
			noteTimes[j] = tmpTime;
			noteNames[j] = tmpNote;
			recordIds[j] = id;
			}
		}
		AppController.noteListScreen.showNoteItems(NoteStorage.noteNames);
		return status;
	}
	
	/**
	 * Sorts the on-screen entries in place, ascending and ignoring case, with the same pairwise
	 * swap. The cached arrays are not reordered. Example: "b" then "A" compares "b" with "a", gets
	 * a positive result and swaps them to "A","b".
	 */
	public byte sortByName(){
		byte status = STATUS_OK;
		String tmpNote1;
		String tmpNote2;
		int size = AppController.noteListScreen.noteList.size();
		for (int i=0; i<size; i++){
			for (int j=i+1; j<size; j++){
				tmpNote1 = AppController.noteListScreen.noteList.getString(i);
				tmpNote2 = AppController.noteListScreen.noteList.getString(j);
				int result = tmpNote1.toLowerCase().compareTo(tmpNote2.toLowerCase());
				if (result > 0) {
				AppController.noteListScreen.noteList.set(i,tmpNote2, AppController.fileImage);
				AppController.noteListScreen.noteList.set(j,tmpNote1, AppController.fileImage);
				}
			}
		}
		AppController.noteListScreen.refreshNoteList();
		return status;
	}
	
	
	/**
	 * Reads only the leading flag into encrypted. A failure while closing returns STATUS_IO_ERROR,
	 * which replaces any earlier status.
	 */
	public byte readEncryptedFlag(String noteName){
		byte status = STATUS_OK;
		FileConnection fc = null;
		DataInputStream dIn = null;
		try {
	          fc = (FileConnection) Connector.open("file:///fs/MyStuff/Pictures/Notes/"+noteName);
			  dIn = fc.openDataInputStream();
			  encrypted = dIn.readBoolean();
		}
		catch(Exception ex){
			status = STATUS_ERROR;
		}
		finally {
			try {
				if (fc != null)
				{
				    fc.close();
				}
				if (dIn != null)
				{
					dIn.close();
				}
			} catch (Exception ex) {
				status = STATUS_IO_ERROR;
			}
		}
		return status;
	}
	

    /**
     * Opens the store, creating it if needed. An empty store gets an initial record with an empty
     * password and hint, which becomes record 1, and a rebuild is flagged when notes exist on
     * disk. Otherwise the arrays hold one slot per record except record 1, and they are filled in
     * enumeration order.
     */
    public void loadIndex() {
      RecordStore notesDb = null;
      ByteArrayOutputStream bStream = null;
      DataOutputStream dStream = null;
      ByteArrayInputStream bIn = null;
      DataInputStream dIn = null;
      byte[] data = null;
           password = "";
           passwordHint = "";
      try {

          int id;
          notesDb = RecordStore.openRecordStore("notes", true);
          if (notesDb.getNumRecords() <= 0) {
              if (hasNotesOnDisk() == true){
            	  needsRebuild = true;
              }
              bStream = new ByteArrayOutputStream();
              dStream = new DataOutputStream(bStream);
              dStream.writeUTF(password);
              dStream.writeUTF(passwordHint);
              data = bStream.toByteArray();
              notesDb.addRecord(data, 0, data.length);
          } else {
              int count = 0;
              // One slot per note record: a store with 4 records gives 3 slots, because record 1
              // holds the password.
              noteNames = new String[notesDb.getNumRecords() - 1];
              noteTimes = new long[notesDb.getNumRecords() - 1];
              recordIds = new int[notesDb.getNumRecords() - 1];
              RecordEnumeration re = notesDb.enumerateRecords(null, null ,false);
              while (re.hasNextElement()) {
                  id = re.nextRecordId();
                  data = notesDb.getRecord(id);
                  bIn = new ByteArrayInputStream(data);
                  dIn = new DataInputStream(bIn);
                  // Record 1 holds the saved title and text
                  if (id == 1){
                 	 password = dIn.readUTF();
                     passwordHint = dIn.readUTF();
                     continue;
                  } else {
                    noteNames[count] = dIn.readUTF();
                    noteTimes[count] = dIn.readLong();
                    recordIds[count] = id;
                    count++;
                  }
              }
          }
      } catch (Exception ex) {
           password = "";
           passwordHint = "";
      } finally {
          try {
              // notesDb is null when openRecordStore throws, and the resulting exception is caught
              // by the empty handler.
              notesDb.closeRecordStore();
          } catch (Exception ex) {
          }
          try {
              if (bStream != null)
                  bStream.close();
          } catch (Exception ex) {
          }
          try {
              if (dStream != null)
                  dStream.close();
          } catch (Exception ex) {
          }
          try {
              if (bIn != null)
                  bIn.close();
          } catch (Exception ex) {
          }
          try {
              if (dIn != null)
                  dIn.close();
          } catch (Exception ex) {
          }
          notesDb = null;
          bStream = null;
          dStream = null;
          bIn = null;
          dIn = null;
      }
      notesDb = null;
      bStream = null;
      dStream = null;
      bIn = null;
      dIn = null;
    }
	

    /**
     * Writes the password and hint as two UTF strings. If the store has no records they are added
     * as its first record; otherwise record 1 is overwritten, the same record loadIndex reads them
     * from.
     */
    public byte savePassword() {
        byte status = STATUS_OK;
        RecordStore notesDb = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        DataOutputStream dStream = new DataOutputStream(bStream);
        byte[] data = null;
        int id = 1;
        try {
              notesDb = RecordStore.openRecordStore("notes", true);
              dStream.writeUTF(password);
              dStream.writeUTF(passwordHint);
              data = bStream.toByteArray();
              if (notesDb.getNumRecords() <= 0) {
                 notesDb.addRecord(data, 0, data.length);
              } else {
                 notesDb.setRecord(id, data, 0, data.length);
              }
        } catch (Exception ex) {
        	status = STATUS_ERROR;
        } finally
        {
            // The byte streams are closed only when the store was opened.
            if (notesDb != null)
            {
                try {
                    notesDb.closeRecordStore();
                } catch (Exception ex) {
                }
                try {
                    if (bStream != null)
                        bStream.close();
                } catch (Exception ex) {
                }
                try {
                    if (dStream != null)
                        dStream.close();
                } catch (Exception ex) {
                }
            }
        }
        return status;
    }
  
}

// End Class
