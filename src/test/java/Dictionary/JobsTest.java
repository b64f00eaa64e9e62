/*
 * Drives the dictionary MIDlet through the Phone helper as a user would, with key codes, touches
 * at screen coordinates and drags. It then checks the screen id, query, top word or message text
 * that results. Each test begins from a start with no kept settings. Tests of restarts call
 * Phone.start to build a new screen on what was saved.
 */
package Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test a job of the MIDlet, on the 176x220 touch phone of Phone. */
public class JobsTest {

    /**
     * The emulator is started once for the class; later calls return the same MIDlet.
     */
    @BeforeClass
    public static void phone() throws Exception {
        Phone.midlet();
    }

    private static String label(Vector lines, int i) {
        return ((WordEntry) lines.elementAt(i)).getLabel();
    }

    @Test
    public void startShowsTheFirstEntries() throws Exception {
        // Screen 1 is the search list: a word line, its meaning lines, then a line with an empty
        // label before the next word.
        DictionaryScreen screen = Phone.firstStart();
        assertEquals(1, screen.screenId);
        Vector lines = screen.searchResults.getLines();
        assertEquals("able", label(lines, 0));
        assertTrue(label(lines, 1).startsWith("capaz"));
        int separator = lines.indexOf(lines.elementAt(1)) + 1;
        while (label(lines, separator).length() > 0) {
            separator++;
        }
        // The separator lies past index 2, so the meaning of "able" takes at least two lines.
        assertTrue(separator > 2);
        assertEquals("about", label(lines, separator + 1));
    }

    @Test
    public void typingMovesToTheFirstMatchOrTheNextEntry() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        Phone.type(screen, "ca");
        assertEquals("cat", Phone.topWord(screen));
        // No entry starts with "cax", so the list moves on to the next entry, "city", while the
        // query keeps the typed text.
        Phone.type(screen, "x");
        assertEquals("cax", screen.searchResults.getQuery());
        assertEquals("city", Phone.topWord(screen));
        // The touch at (48,144) lands on an on-screen key that appends "D".
        Phone.touch(screen, 48, 144);
        assertEquals("caxD", screen.searchResults.getQuery());
    }

    @Test
    public void multiTapCyclesTheLettersOfADigitKey() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        // Two quick presses of '3' give its second letter; the 1200 ms pause lets the letter be
        // taken before the list shows "each".
        Phone.press(screen, '3', '3');
        assertEquals("e", screen.searchResults.getQuery());
        Thread.sleep(1200);
        assertEquals("each", Phone.topWord(screen));
        // Ten presses of '2' with no pause cycle through that key's letters and end on 'a', adding
        // one character only.
        for (int i = 0; i < 10; i++) {
            Phone.press(screen, '2');
        }
        assertEquals("ea", screen.searchResults.getQuery());
    }

    @Test
    public void deleteKeysRemoveTheLastCharacterAndHoldingRepeats() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        Phone.type(screen, "doorx");
        Phone.press(screen, -7);
        assertEquals("door", screen.searchResults.getQuery());
        // -8 and the touch at (150,182) together take "door" down to "do".
        Phone.press(screen, -8);
        Phone.touch(screen, 150, 182);
        assertEquals("do", screen.searchResults.getQuery());
        assertEquals("dog", Phone.topWord(screen));
        Thread.sleep(100);
        // Holding -7 for 700 ms repeats the deletion until the query is empty and the list is back
        // at "able".
        screen.keyPressed(-7);
        Thread.sleep(700);
        screen.keyReleased(-7);
        assertEquals("", screen.searchResults.getQuery());
        assertEquals("able", Phone.topWord(screen));
    }

    @Test
    public void keysAndDragScrollLoadingMoreAtTheEnd() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        SearchResults results = screen.searchResults;
        int loaded = results.getLines().size();
        // Two downs move at least two lines, more when a separator is stepped over; three ups stop
        // at the top.
        Phone.press(screen, -2, -2);
        assertTrue(results.getPosition() >= 2);
        Phone.press(screen, -1, -1, -1);
        assertEquals(0, results.getPosition());
        for (int i = 0; i < 200; i++) {
            Phone.press(screen, -2);
        }
        assertTrue(results.getLines().size() > loaded);
        Vector lines = results.getLines();
        int last = lines.size() - 2;
        // Word lines have margin 5, so walking back from the second-to-last line finds the last
        // word, "zoo".
        while (((WordEntry) lines.elementAt(last)).getMargin() != 5) {
            last--;
        }
        assertEquals("zoo", label(lines, last));

        screen = Phone.firstStart();
        // A touch in the list leaves the keyboard closed; a drag from y 150 to 60 then scrolls
        // forward.
        Phone.touch(screen, 60, 80);
        assertFalse(screen.keyboardOpenFlag);
        screen.pointerPressed(60, 150);
        screen.pointerDragged(60, 60);
        screen.pointerReleased(60, 60);
        assertTrue(screen.searchResults.getPosition() > 0);
    }

    @Test
    public void centreKeyAndReverseButtonSwitchDictionaries() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        Phone.type(screen, "do");
        // The centre key switches to the other dictionary and keeps the query, so "do" now shows
        // "dormir"; the button at (150,10) switches back.
        Phone.press(screen, -5);
        assertFalse(screen.searchResults.isEnglish());
        assertEquals("do", screen.searchResults.getQuery());
        assertEquals("dormir", Phone.topWord(screen));
        Phone.touch(screen, 150, 10);
        assertTrue(screen.searchResults.isEnglish());
        assertEquals("dog", Phone.topWord(screen));
    }

    @Test
    public void hashKeyOpensTheSearchBox() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        Phone.type(screen, "b");
        // The touch at (5,171) opens a text box filled with the query; its OK command closes the
        // box and searches for the edited text.
        Phone.touch(screen, 5, 171);
        TextBox box = (TextBox) Phone.field(screen, "searchBox");
        assertEquals("Search for:", box.getTitle());
        assertEquals("b", box.getString());
        box.setString("door");
        screen.commandAction((Command) Phone.field(screen, "okCommand"), box);
        assertNull(Phone.field(screen, "searchBox"));
        assertEquals("door", screen.searchResults.getQuery());
        assertEquals("door", Phone.topWord(screen));
    }

    @Test
    public void menuItemsDoWhatTheySay() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        // Screen 10 is the menu; each down-and-select pair picks the next item in turn: an address
        // request that Phone records, screen 11, screen 20 where the next pick sets font size 3
        // and returns to the menu, and screen 40 with the terms.
        Phone.touch(screen, 20, 198);
        assertEquals(10, screen.screenId);
        Phone.press(screen, -2, -5);
        assertTrue(Phone.requests.contains("http://www.vendor.example"));
        Phone.press(screen, -2, -5);
        assertEquals(11, screen.screenId);
        assertTrue(Phone.message(screen).indexOf("visit www.vendor.example") > 0);
        Phone.press(screen, -5, -2, -5);
        assertEquals(20, screen.screenId);
        Phone.press(screen, -2, -5);
        assertEquals(3, screen.fontSize);
        assertEquals(10, screen.screenId);
        Phone.press(screen, -2, -5);
        assertEquals(40, screen.screenId);
        assertTrue(Phone.message(screen).indexOf("Terms of use:") > 0);
        Phone.press(screen, -5, -7);
        assertEquals(1, screen.screenId);
        Phone.press(screen, -6);
        // The soft key reopens the menu with item 5 selected; later key runs return to the search
        // screen and then end the MIDlet, and a restart keeps font size 3.
        assertEquals(5, ((PagedList) ((Vector) Phone.field(screen, "screenStack")).lastElement()).getCurrent());
        Phone.press(screen, -1, -1, -1, -1, -5);
        assertEquals(1, screen.screenId);
        Phone.press(screen, -6, -1, -5);
        assertTrue(Phone.requests.contains("destroyed"));
        assertEquals(3, Phone.start().fontSize);
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        // The key run chooses font size 0; a restart keeps it with menu position 4 and opens on
        // the search screen.
        Phone.press(screen, -6, -1, -1, -1, -5, -1, -1, -5);
        assertEquals(0, screen.fontSize);
        DictionaryScreen again = Phone.start();
        assertEquals(0, again.fontSize);
        assertEquals(4, again.menuPosition);
        assertEquals(1, again.screenId);
    }

    @Test
    public void trialOffersThePurchaseAndAsksForThePassword() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        // In the trial a word starting with "m" opens screen 100, the purchase offer; -7 goes back
        // with the query cleared.
        Phone.type(screen, "m");
        assertEquals(100, screen.screenId);
        assertTrue(Phone.message(screen).startsWith("Only words beginning A-F are enabled now."));
        assertTrue(Phone.message(screen).indexOf("Service promoted by:") > 0);
        Phone.press(screen, -7);
        assertEquals(1, screen.screenId);
        assertEquals("", screen.searchResults.getQuery());

        Phone.type(screen, "m");
        Phone.press(screen, -6);
        // The purchase SMS cannot be sent here, so screen 104 opens with smsFailed set.
        assertEquals(104, screen.screenId);
        assertTrue(screen.smsFailed);
        assertTrue(Phone.message(screen).startsWith("Cound not send the message"));
        Phone.press(screen, -6);
        TextBox box = (TextBox) Phone.field(screen, "searchBox");
        assertEquals("Password", box.getTitle());
        box.setString("123");
        screen.commandAction((Command) Phone.field(screen, "okCommand"), box);
        assertTrue(Phone.message(screen).startsWith("WRONG PASSWORD"));
        assertFalse(screen.activated);

        // The failed purchase is saved, so a restart opens screen 104 and asks for the password
        // again.
        DictionaryScreen again = Phone.start();
        assertEquals(104, again.screenId);
        assertTrue(Phone.message(again).startsWith("Please retype the password"));
        Phone.press(again, -7);
        assertEquals(1, again.screenId);
    }

    @Test
    public void messageScreensPageWithKeysAndDrag() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        Phone.press(screen, -6, -1, -1, -5);
        TextPager about = (TextPager) Phone.field(screen, "messageScreen");
        Phone.press(screen, -2, -2);
        // Each down moves the text one line; a 50-pixel upward drag moves it one more line before
        // release.
        assertEquals(2, about.getPageOffset());
        Phone.press(screen, -1);
        assertEquals(1, about.getPageOffset());
        screen.pointerPressed(60, 150);
        screen.pointerDragged(60, 100);
        assertEquals(2, about.getPageOffset());
        screen.pointerReleased(60, 100);

        Phone.requests.removeAllElements();
        screen.showError("Error in saveSettings: x");
        // The error message's button at (20,210) ends the MIDlet.
        Phone.touch(screen, 20, 210);
        assertTrue(Phone.requests.contains("destroyed"));
    }

    @Test
    public void aNewSizeLaysTheScreenOutAgain() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        Phone.type(screen, "do");
        // Calling startApp again lays the screen out anew but keeps the search screen and its top
        // word.
        Phone.midlet().startApp();
        assertEquals(1, screen.screenId);
        assertEquals("dog", Phone.topWord(screen));

        Phone.press(screen, -7, -7);
        Phone.type(screen, "m");
        Phone.press(screen, -6);
        DictionaryScreen again = Phone.start();
        // A new layout while screen 104 is open stays on screen 104.
        Phone.midlet().startApp();
        assertEquals(104, again.screenId);
    }
}
