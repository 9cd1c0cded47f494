package com.velrerix.onyxnotes.utils;

import com.velrerix.framework.StateThread;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

/**
 * Persistent on/off settings (sound, illumination, silent alert) kept in a record store.
 */
public class Settings {

    // --------------------------------------------------------------------------------------------
    // Instance variables
    // --------------------------------------------------------------------------------------------
    private final String    recordName   = "SettingsRS";
    /**
     * Index 0 is sound, 1 illumination, 2 silent alert. All start on, and these defaults are what
     * the first load writes to a new store.
     */
    private byte[]          values       = {1,1,1};
    /**
     * Mirrors values[0] for direct reads. Only load and setValue with type 0 keep it in step.
     */
    public boolean sound;
    // --------------------------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------------------------
    public Settings() {
      
    }

    // --------------------------------------------------------------------------------------------
    /**
     * Load state from record store.
     * 
     * @return always 1
     */
    public byte load(StateThread thread) {
      byte result = 1;

		RecordStore rs = null;
		try {
          // Open store, create if necessary
          rs = RecordStore.openRecordStore(recordName, true);

          // Everything OK, try to load record data
          if (rs.getNumRecords() == 0) {
            // First access, initialize database
            rs.addRecord(values, 0, values.length);
          } else {
            // Record IDs start at 1, so this is the record added on first access. The loaded bytes
            // replace the defaults wholesale.
            values = rs.getRecord(1);
          }
          // Any stored byte other than 1 counts as off.
          if (values[0] == 1) {
        	sound=true;
          }else{
        	  sound=false;
          }
         
        } catch (RecordStoreFullException exc) {
            // Record store full! Notify thread and exit
            thread.storeValue(2);
            return result;
        } catch (Exception exc) {
          // Record Store not open!
          thread.storeValue(0);
          return  result;
        } finally {
          try {
            // If opening failed, rs is still null, and the exception from this call is swallowed
            // below.
            rs.closeRecordStore();
          } catch (Exception exc) {
            // ignore
          }
        }
        return  result;
      
    }

    // --------------------------------------------------------------------------------------------
    /**
     * Return a setting.
     * 
     * @param type
     *          Type identifier (0 = sound, 1 = illumination, 2 = silent alert)
     * @return boolean setting
     * @throws Exception
     *           If setting is not defined
     */
    public boolean getValue(byte type) throws Exception {
      // Check types
      if (type != 0 && type != 1 && type != 2) {
        throw new Exception("Settings.getValue() - InvalidType:" + type);
      }
      // The type check above keeps the index within 0 to 2.
      return (values[type] == 1);
    }

    // --------------------------------------------------------------------------------------------
    /**
     * Set a setting.
     * 
     * @param type
     *          Type identifier (0 = sound, 1 = illumination, 2 = silent alert)
     * @param value
     *          1 = on, 0 = off
     * @throws Exception
     *           If type or value are not defined
     */
    public void setValue(byte type, byte value) throws Exception {
    	System.out.println("Settings.setValue"+type+value);
    	// Check parameters
      if (type != 0 && type != 1 && type != 2) {
        throw new Exception("Settings.setValue() - InvalidType:" + type);
      }
      if (value != 1 && value != 0) {
        throw new Exception("Settings.setValue() - InvalidValue" + value);
      }
      values[type] = value;
      System.out.println("settings[SOUND] == ON 1"+values[0]);
      if(type==0){
    	  sound = (values[0] == 1);
    	  if(values[0] == 1){
    		  System.out.println("settings[SOUND] == ON 2"+values[0]);
    	  }else{System.out.println("settings[SOUND]OFF 2"+values[0]);}
    			  
      }
    }

    // --------------------------------------------------------------------------------------------
    /**
     * Save settings
     * 
     */
    public void save(StateThread thread) {
      RecordStore rs = null;
      try {
        // Open store
        rs = RecordStore.openRecordStore(recordName, false);
        rs.setRecord(1, values, 0, values.length);
        } catch (RecordStoreFullException exc) {
          // Record store full! Notify thread
          thread.storeValue(2);
        } catch (Exception exc) {
          thread.storeValue(0);

        } finally {
        try {
          rs.closeRecordStore();
        } catch (Exception exc2) {
          // ignore
        }
      }
      // Runs on every path, including after a failure code was stored. Load never calls it.
      thread.finishTask();
    }

    // --------------------------------------------------------------------------------------------
    /**
     * Return a string representation.
     * 
     * @return String
     */
    public String toString() {
      return "Settings[SOUND=" + values[0] + "ILLUMINATION=" + values[1] + "SILENT_ALERT=" + values[2] + "]";
    }
  }
