package com.velrerix.onyxnotes;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen canvas that shows the start-up logos and a loading bar
 */
public class SplashCanvas extends Canvas implements CommandListener {

    Font font;
    
    boolean dirty = true;
    
    //Application Width
    int width;
    //Application Height
    int height;
        
    static short logoHoldTime = 2000;
    
    static short menuHoldTime = 2000;
    
    static short logoWaitTime = 2000; //milli seconds
    
    static short splashWaitTime = 2000; //milli seconds
    
    private AppController engine;
    
    /** The worker that loads the resources */
    public NotesWorker worker;
    
    Display display;
        
    Image splashImage;
    
    Image triangleImage;
    
    private Image arrowImage = null;
    
    private int frameCount = 1;
    
    /** The time at the start of the current logo or splash view state */
    private long startTime;
    
    /**
     * Simple key queue data structure (not thread safe for multiple 
     * producers, only to be used for one producer thread and one consumer thread)
     */
    int[] keyQueue = new int[15];
    
    /** Key event type associated with each key queue entry */
    byte[] keyTypeQueue = new byte[15];
    
    /** the read position in the key queue */
    byte readPos;
    
    /** the write position in the key queue */
    byte writePos;
    
    /** The last key code received or taken from the key queue */
    int lastKey;
    
    /** When the key queue is paused */
    boolean paused = false;
    
    /** True while a key is being enqueued */
    boolean inKeyEvent = false;
    
    /** True while we are inside a poll operation */
    boolean inPoll = false;
    
    /** A temporary used to return the result of a poll */
    int pollResult;    
    
    int progressX;
    
    int barWidth;
    
    int backgroundColor;
    
    int barColor;
    
    boolean busy = false;    
    
    //This method is used to initialize the Class
    public SplashCanvas(AppController engine) throws Exception
    {
        // Full-screen mode is set before getWidth and getHeight, so they report the whole canvas.
        setFullScreenMode(true);

        this.engine=engine;                     
        
        //Get Display
        display = engine.getDisplay();
        
        
        ///Initialize font
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                        
        //get Application width
        width = getWidth();
        
        //get Application height
        height = getHeight();        
        
        //No key
        lastKey = -99;
        
        // If any of these images is missing, the constructor throws.
        splashImage = Image.createImage("/benqsiemens.png");
        arrowImage = Image.createImage("/triangle.png");            
        triangleImage = Image.createImage("/triangle.png");
        
        //X coordinate of the progress bar
        progressX = 62;
        
        //Width of the progress bar
        barWidth = 80;
        
        //Background colour
        this.backgroundColor=0x9966FF;
        
        //Progress bar colour
        this.barColor=0x99CCFF;
        
    }
        
    /**
     * dirty is cleared before painting and set again in paint's finally block. A request made
     * while a paint is in progress is therefore dropped, and the next request after it repaints.
     * serviceRepaints blocks until paint has run.
     */
    public void requestRepaint() {
        if (dirty) { 
            dirty = false;
            repaint();
            serviceRepaints();
        }
    }
    
    /**
     * Sets the SplashCanvas to the current display to show the initial 
     * logo
     */
    void show() {

        display.setCurrent(this);
        
        // State moves from 1 to 2 only when the worker can be claimed. Otherwise the state is left
        // unchanged.
        if (worker.claim()) {       
            AppController.changeState((short) 2, (short) 1);
        }
        requestRepaint();
    }
    
    /**
     * Advances the logo splash screen presentation to show the
     * second logo if it should be shown
     */
    void advanceLogo() {
        
        // Event 4 leads to state 3 and event 5 to state 25. Any other event waits for the logo
        // time to pass.
        byte event = worker.release();
        
        startTime = AppController.elapsedTime();
        
        if (event == 4) {
            
            AppController.changeState((short) 3, (short) 2);
            
        } else if (event == 5) {
            
                AppController.changeState((short) 25, (short) 2);
                
        } else if ((startTime > logoWaitTime) 
                && AppController.changeState((short) 4, (short) 2)) {
            
            try {
                // This line is reached only when changeState succeeded, because && skips it
                // otherwise. A failed load keeps the previous image.
                splashImage = Image.createImage("/softexlogo.png");
            } catch (Exception e) {
            }
            
        }
        requestRepaint();
    }
    /**
     * Shows the second logo once the wait time has passed, otherwise
     * interrupts the splash when key -7 was pressed
     */
    void onLogoTimeout() {
        
        
        if ((AppController.elapsedTime() + startTime) 
            > logoWaitTime) {
            if (AppController.changeState((short) 4, (short) 3)) {
                try {
                    splashImage = Image.createImage("/softexlogo.png");
                } catch (Exception e) {
                }
            }
        
        } else {
            
            // lastKey is overwritten after key -7 is handled, so the same press is acted on only
            // once.
            switch (lastKey) {
                case -7:
                    lastKey = -555; // force one event
                    
                    AppController.changeState((short) 13, (short) 3);
                    break;    
            }
        }
        requestRepaint();
    }
    
    /**
     * Advances the logo splash screen presentation to show the main menu if 
     * it should be shown
     */
    void advanceSplash() {
        
        byte event = worker.release();
        
        startTime = AppController.elapsedTime();
        
        // An idle worker is treated the same as event 4.
        if ((event == 4) 
                || (worker.isIdle())) {
            
            AppController.changeState((short) 5, (short) 4);
            
        } else if (event == 5) {
            
                AppController.changeState((short) 25, (short) 4);
            
        } else if ((startTime > splashWaitTime) 
                && AppController.changeState((short) 8, (short) 4)) {
            
            try {
                splashImage = Image.createImage("/splash.png");
            } catch (Exception e) {
            }
        }
        requestRepaint();
    }
    

    /**
     * Shows the splash image once the wait time has passed, otherwise
     * interrupts the splash when key -7 was pressed
     */
    void onSplashTimeout() {
        
        
        if (AppController.elapsedTime() 
            > splashWaitTime) {
            if (AppController.changeState((short) 8, (short) 5)) {
                try {
                    splashImage = Image.createImage("/splash.png");
                } catch (Exception e) {
                    System.out.println("2d2" + e);
                }
            }
        
        } else {
            
            switch (lastKey) {
                case -7:
                    lastKey = -555; // force one event
                    AppController.changeState((short) 13, (short) 5);
                    break;    
            }
        }
        requestRepaint();
    }
    
    /**
     * Checks the worker's event and moves on from the splash screen when
     * select was pressed or the worker is idle
     */
    void checkInput() {
        
        byte event = worker.release();
        
        // Events below -1 skip both checks and leave the state unchanged.
        if (event >= -1) {
            if ((event == 4) 
                    || (worker.isIdle())) {            
                
                startTime = AppController.elapsedTime();
                AppController.changeState((short) 9, (short) 8);
                
            } else if (event == 5) {
                
                AppController.changeState((short) 25, (short) 8);
                
            }
        }
        requestRepaint();
    }
    
    /**
     * Leaves the splash screen once the hold time has passed or key -7
     * was taken from the key queue
     */
    void checkMenuTimeout() {
                
        if ((AppController.elapsedTime() + startTime) 
            > menuHoldTime) {
            AppController.changeState((short) 13, (short) 9);            
        
        } else {
                        
            // Only a press event (0) lets key -7 leave this state; releases and repeats are
            // drained without effect. dequeueKey also overwrites lastKey with the dequeued key.
            pollResult = dequeueKey();            
        
            if (pollResult == 0) {             
                switch (lastKey) {                        
                    case -7:
                        AppController.changeState((short) 13, (short) 9);
                        break;              
                }
            }
        }
        requestRepaint();
    }
    
    /**
     * Draws a loading progress bar animation on the specified Graphics
     * object. Each call advances the bar by three blocks and starts over
     * when it is full.
     * @param g - Graphics object to paint the progress bar on
     * @param activity - unused
     */
    public void drawLoadingBar(Graphics g, boolean activity) {

        // progressX steps through 62, 92 and 122, then reaches 152 and wraps here. The exact match
        // only works while the start value plus a multiple of 30 lands on 152.
        if (progressX == 152) {
            
            progressX = 62;
        }
        
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
        
        g.setColor(0, 0, 0);
        
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
        
        g.drawString(Language.getString(47), 40, height / 2 - 30, 
            Graphics.TOP | Graphics.LEFT);
        
                
        barWidth = 80;
        
        
        g.setColor(barColor);
        g.fillRect(60, height / 2 - 2, barWidth + 12, 10);        
        
        g.setColor(0, 0, 0);
        
        // Blocks are 8 px wide on a 10 px pitch from x 62 up to progressX, so a cycle draws 1,
        // then 4, then 7 blocks.
        for (int pos = 62; pos < (progressX + 10); pos += 10) {
            
            g.fillRect(pos, height / 2 - 1, 8, 8);
        }
        
        progressX = progressX + 30;
        
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
    
    // Paint method of a Canvas class
    public void paint(Graphics g) {    
        try {
            
            if (AppController.state > -99) {
                                                    
                //If the application is visible
                if (isShown())
                {                                                                                          
                                        
                    //Set clipping area
                    g.setClip(0, 0, width, height);                    
                                                                                                                          
                    g.setFont(font);
                        
                        // Only the listed states draw anything. Any other state paints nothing.
                        switch (AppController.state) {
                            case 1:
                            case 2:
                            case 4:
                            case 8:
                                
                                if (splashImage != null) {
                                    g.drawImage(splashImage, width / 2, height / 2,
                                        Graphics.VCENTER | Graphics.HCENTER);
                                }
                                
                                break;
                            case 3:
                            case 5:
                            case 9:
                                
                                g.drawImage(splashImage, width / 2, height / 2,
                                    Graphics.VCENTER | Graphics.HCENTER);
                                
                                g.drawImage(triangleImage, 220, 300,
                                    Graphics.TOP | Graphics.LEFT);
                                
                                break;
                            case 29:
                            case 30:
                            case 32:
                            case 33:
                            case 46:
                            case 51:
                            case 69:
                            case 70:
                            case 102:
                            case 107:
                            case 112:
                            case 113:
                            case 119:
                            case 120:
                            case 125:
                            case 126:
                                
                                drawLoadingBar(g, false);
                                break;
                        }                        
                }
            } 
        } catch (Exception e) {                                
                            
            dirty = true;
        } finally {                            
                            
            // This always re-arms requestRepaint, even when painting throws.
            dirty = true;
        }        
    }
    /**
     * 
     * This user-defined method will 
     * handles keypressed events
     * 
     * @param keyCode
     */
    public void keyPressed(int keyCode) {
        
        // lastKey is set before enqueueing, so polling code still sees the press when the queue is
        // full or paused.
        lastKey = keyCode; // hold for polling

        boolean success = enqueueKey(keyCode, (byte) 0);

        if (!success) {
        }
    }    
        
    /**
     * Handles keyrepeated events
     * 
     * @param keyCode
     */
    public void keyRepeated(int keyCode) {        
        
        boolean success 
            = enqueueKey(keyCode, (byte) 2);

        if (!success) {
        }
    }
    
    
    /**
     * Handles keyreleased events
     * 
     * @param keyCode
     */
    public void keyReleased(int keyCode) {
        
        boolean success = enqueueKey(
            keyCode, (byte) 1);

        if (!success) {
        }
    }
    
    /**
     * Inserts a key and its type into the keyQueue if the queue 
     * is not paused and if there is room in the queue. Returns 
     * true if the operation was successful or false if not
     * @param keyCode The keyCode obtained in keyPressed
     * @param eventCode 0 for pressed, 1 for released or 2 for repeated
     * @return True if enqueueing the key was successful
     */
    private boolean enqueueKey(int keyCode, byte eventCode) {
        
        inKeyEvent = true;
                
        boolean result = false;
        
        if (!paused) { 
            // One slot is always left empty to tell a full queue from an empty one, so at most 14
            // keys can wait. A key that finds the queue full or paused is dropped and false is
            // returned.
            byte newPos = (byte) ((writePos + 1) % keyQueue.length);
            // check if there is room for it                
            if (newPos != readPos) {                    
                keyQueue[writePos] = keyCode;
                keyTypeQueue[writePos] = eventCode;                        
                writePos = newPos;
                result = true;
            }
        } 
        inKeyEvent = false;
        
        return result;
    }
    
    /**
     * Dequeues the next event in the key queue if possible.
     * @return 3 if the queue is empty or paused, otherwise
     * 0 for pressed, 1 for released or 2 for repeated. If
     * the return value is not 3, the actual key code can be
     * found in the lastKey member variable
     */
    public byte dequeueKey() {
        
        inPoll = true;

        byte eventCode = 3;

        if (!paused) {
            
            // Equal read and write positions mean the queue is empty.
            if (readPos != writePos) { 

                lastKey = keyQueue[readPos];
                eventCode = keyTypeQueue[readPos];
                // Both indices stay within 0 to 14, which fits in a byte.
                readPos = (byte) ((readPos + 1) % keyQueue.length);        

            }
        }
        inPoll = false;
        
        return eventCode;
    }


    public void commandAction(Command command, Displayable displayable) {

    }
    
}
