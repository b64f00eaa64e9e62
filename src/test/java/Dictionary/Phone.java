package Dictionary;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless device (176x220, touch), as the README's start does
 * with an SMS centre in Great Britain, and hands out its screen. Requests to open an address and
 * to end the MIDlet are written down here instead of reaching the host.
 */
final class Phone {
    static final String SMSC = "+447700900123";
    static final Vector requests = new Vector();
    private static Dictionary_2 midlet;
    private static MIDletContext context;

    static synchronized Dictionary_2 midlet() throws Exception {
        if (midlet == null) {
            System.setProperty("wireless.messaging.sms.smsc", SMSC);
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Dictionary.Dictionary_2"});
            while (MIDletBridge.getCurrentMIDlet() == null || ((Dictionary_2) MIDletBridge.getCurrentMIDlet()).view == null) {
                Thread.sleep(20);
            }
            midlet = (Dictionary_2) MIDletBridge.getCurrentMIDlet();
            context = MIDletBridge.getMIDletContext(midlet);
            final MicroEmulator host = MIDletBridge.getMicroEmulator();
            MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
                    new Class[] {MicroEmulator.class}, new InvocationHandler() {
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (method.getName().equals("platformRequest")) {
                                requests.addElement(args[0]);
                                return Boolean.FALSE;
                            }
                            if (method.getName().equals("notifyDestroyed")) {
                                requests.addElement("destroyed");
                                return null;
                            }
                            if (method.getName().equals("destroyMIDletContext")) {
                                return null;
                            }
                            return method.invoke(host, args);
                        }
                    }));
        }
        return midlet;
    }

    /** A new start of the MIDlet's screen on the settings kept so far. */
    static DictionaryScreen start() throws Exception {
        Dictionary_2 m = midlet();
        MIDletBridge.registerMIDletContext(context);
        m.view = new DictionaryScreen(m);
        m.display.setCurrent(m.view);
        return m.view;
    }

    /** A start on a phone that has kept no settings. */
    static DictionaryScreen firstStart() throws Exception {
        midlet();
        try {
            RecordStore.deleteRecordStore("SETTINGS.DAT");
        } catch (Exception e) {
        }
        return start();
    }

    static void press(DictionaryScreen screen, int... keys) {
        for (int i = 0; i < keys.length; i++) {
            screen.keyPressed(keys[i]);
            screen.keyReleased(keys[i]);
        }
    }

    static void type(DictionaryScreen screen, String text) {
        for (int i = 0; i < text.length(); i++) {
            press(screen, text.charAt(i));
        }
    }

    static void touch(DictionaryScreen screen, int x, int y) {
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y);
    }

    /** The word at the top of the search screen's list. */
    static String topWord(DictionaryScreen screen) {
        SearchResults results = screen.searchResults;
        return ((WordEntry) results.getLines().elementAt(results.getPosition())).getLabel();
    }

    /** The text of the message screen shown now. */
    static String message(DictionaryScreen screen) throws Exception {
        return ((TextPager) field(screen, "messageScreen")).getText();
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
