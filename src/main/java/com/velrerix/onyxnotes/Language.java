/*
 * Holds the user-interface strings as a lazily created singleton whose static array is filled by
 * load and read by getString. load picks a resource named after the platform locale property and
 * falls back to en-US. It then reads exactly 49 readUTF entries, and on any failure it calls
 * storeValue(0) on the given thread.
 */
package com.velrerix.onyxnotes;

import com.velrerix.framework.StateThread;
import java.io.DataInputStream;
import java.io.InputStream;

public class Language {
    
    private boolean loaded;
    
    private static Language instance = null;
    
    private static int stringCount = 49;
    
    public static String[] strings = new String[stringCount];
    
    private Language() { 
        
    }
    
    public static synchronized Language getInstance() {
        
        if (instance == null) {
            
            instance = new Language();          
        }
        return instance;
    }
    
    public void load(StateThread thread) {
        
        DataInputStream in = null;
        InputStream is = null;
        
        String langpref;
        
        int i = 0;
        loaded = false;
        
        try {
            //get the locale identifier from the platform
            langpref = System.getProperty("microedition.locale");
            if (langpref == null)
                langpref = "en-US";
            
            /** open the stream for the language file */
            is = getClass().getResourceAsStream("/" + langpref + ".lng");
            /** if no language file exists, use US English */
            if (is == null)
                is = getClass().getResourceAsStream("/en-US.lng");
            
            in = new DataInputStream(is);
            
            if (in == null)
                throw new Exception("Could not open DataInputStream");
            
            // Each entry is a two-byte length followed by modified UTF-8. A short file throws
            // EOFException, and a missing resource makes readUTF throw NullPointerException.
            // Either way loaded stays false and the remaining entries keep their earlier values.
            for (i = 0; i < stringCount; i++) {
                strings[i] = in.readUTF();
            }
            loaded = true;
            
        } catch (Exception e)        {
            
            System.out.println("Exception in Language.java" + e);
            thread.storeValue(0);
        } finally {
            
            if (in != null)                {
                try {                    
                    in.close();
                    
                } catch (Exception e) {
                    
                }
            }
        }
    }
    
    /**
     * Indexes the array directly, so strId must be in 0 to 48, and an entry is only non-null once
     * a load has filled it.
     */
    public static String getString(int strId) {
        
        return strings[strId];
    }
}
