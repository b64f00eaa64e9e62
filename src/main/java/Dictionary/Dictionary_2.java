/*
 * Runs the dictionary as a MIDlet: the first startApp builds the screen and shows it, and any
 * later startApp only asks that screen to re-layout. run() produces key repeat. It waits while
 * pendingKey stays set, and once the key has been held for 320 ms it calls dispatchKey again and
 * again until pendingKey returns to -1000.
 */
package Dictionary;

import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Dictionary_2 extends MIDlet implements Runnable{
    Display display;
    DictionaryScreen view;
    private boolean started = false;
    boolean resizing = false;    
    Thread worker = new Thread(this);
    /**
     * -1000 means no key is held; run leaves both of its loops only when it sees this value.
     */
    int pendingKey = -1000;

    public void startApp() {
        if (!started){
            started=true;
            display = Display.getDisplay(this);
            view = new DictionaryScreen(this);
            display.setCurrent(view);
        }
        else{
            // resizing is true only while this sizeChanged call runs.
            resizing=true;
            view.sizeChanged(0,0);
            resizing = false;
        }       
    }

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }

    public void run() {
        try {
            int wait = 70;
            if (pendingKey == -1000) return;
            long start = new Date().getTime();
            // If the key is released within 320 ms this loop ends without a break, and the second
            // loop is skipped, so nothing is dispatched here.
            while (pendingKey != -1000){
                if ( (new Date().getTime()) > (start+320) ){
                    start= new Date().getTime();
                    break;
                }
                Thread.sleep(8);
            }
            while (pendingKey != -1000){
                view.dispatchKey(pendingKey);
                Thread.sleep(wait);
                int poll = (int)(new Date().getTime()-start);
                // Keeps each repeat cycle near 60 to 80 ms. For example, wait 70 with a 30 ms
                // dispatch gives poll 100, so wait drops to 60; wait is never lowered once it is
                // below 25.
                if (poll < 60){
                    wait+=10;
                }else if (poll > 80){
                    if (wait>=25){
                        wait-=10;
                    }
                }
                start= new Date().getTime();
            }
        } catch (InterruptedException ex) {}
    }

    
}
