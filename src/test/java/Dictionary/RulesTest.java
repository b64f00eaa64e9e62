/*
 * Checks the rules the MIDlet's screens rest on, using each class on its own where it can: meaning
 * layout and width limits in SearchResults, scroll limits, wrap-around menu and text paging, the
 * settings record round trip, the SMS row chosen by dialling prefix, and the A-F trial gate. The
 * SMS centre and TextPager.wrapScroll, static settings some tests change, are put back after every
 * test.
 */
package Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on the device of Phone. */
public class RulesTest {

    @BeforeClass
    public static void phone() throws Exception {
        Phone.midlet();
    }

    @After
    public void phoneWithSms() {
        System.setProperty("wireless.messaging.sms.smsc", Phone.SMSC);
        TextPager.wrapScroll = false;
    }

    @Test
    public void meaningsWrapWithinTheWidthAndBreakAtTheMark() {
        // Font.getFont(64, 0, 8) asks MIDP for a proportional, plain, small font, and the line
        // widths are measured with it.
        Font font = Font.getFont(64, 0, 8);
        SearchResults results = new SearchResults("", "Menu", 0, "Clear", 150, font, Font.getFont(64, 1, 8), 176, false);
        results.setMaxWidth(176);
        results.setQuery("act");
        results.layoutPages();
        Vector lines = results.getLines();
        assertEquals("act", ((WordEntry) lines.elementAt(0)).getLabel());
        for (int i = 0; i < lines.size(); i++) {
            WordEntry line = (WordEntry) lines.elementAt(i);
            // Every line fits in 176 pixels less its margin, except word lines with margin 5, and
            // no line keeps the mark character.
            assertTrue(font.stringWidth(line.getLabel()) < 176 - line.getMargin() || line.getMargin() == 5);
            assertEquals(-1, line.getLabel().indexOf('\u00b6'));
        }
        int actuar = 1;
        while (!((WordEntry) lines.elementAt(actuar)).getLabel().startsWith("actuar")) {
            actuar++;
        }
        // The mark in a meaning ends a line, so the line before "actuar" ends with "parlamento".
        assertTrue(((WordEntry) lines.elementAt(actuar - 1)).getLabel().endsWith("parlamento"));

        results.setQuery("light");
        results.layoutPages();
        assertEquals("encender", ((WordEntry) results.getLines().elementAt(4)).getLabel());
        // A query passed to the constructor is laid out at once, with no setQuery call.
        results = new SearchResults("cat", "Menu", 0, "Clear", 150, font, font, 176, false);
        assertEquals("cat", results.getQuery());
        assertEquals("cat", ((WordEntry) results.getLines().elementAt(0)).getLabel());
    }

    @Test
    public void scrollingStepsOverSeparatorsAndStopsAtBothEnds() {
        Font font = Font.getFont(64, 0, 8);
        SearchResults results = new SearchResults("", "Menu", 0, "Clear", 150, font, font, 176, false);
        results.scroll(-1);
        assertEquals(0, results.getPosition());
        Vector lines = results.getLines();
        int separator = 1;
        while (((WordEntry) lines.elementAt(separator)).getLabel().length() > 0) {
            separator++;
        }
        while (results.getPosition() < separator - 1) {
            results.scroll(-2);
        }
        results.scroll(-2);
        // Moving down from the line above the separator skips it and lands one line after; moving
        // up skips it back.
        assertEquals(separator + 1, results.getPosition());
        results.scroll(-1);
        assertEquals(separator - 1, results.getPosition());
        for (int i = 0; i < 200; i++) {
            results.scroll(-2);
        }
        int end = results.getPosition();
        results.scroll(-2);
        results.scroll(-2);
        // At the end further downs leave the position where it is, within 15 lines of the last
        // line.
        assertEquals(end, results.getPosition());
        assertTrue(lines.size() - end < 15);
        results.setMaxWidth(60);
        results.setQuery("xylophone and more");
        // A query wider than the 60-pixel width is shortened until it measures under 55 pixels.
        assertTrue(font.stringWidth(results.getQuery()) < 55);
    }

    @Test
    public void menuMovesWrapAroundAndKeepTheSelectionOnThePage() {
        // pageSize is static and set to three, so the five items do not fit on one page.
        PagedList.pageSize = 3;
        PagedList list = new PagedList(0, "menu", null, "Select", 0, "Back", new MenuItem[] {
            new MenuItem(1, "a"), new MenuItem(2, "b"), new MenuItem(3, "c"), new MenuItem(4, "d"), new MenuItem(5, "e")});
        list.move(-1);
        // Up from the first item wraps to item 5, and the page starts at offset 2 to show the last
        // three items.
        assertEquals(5, list.getCurrent());
        assertEquals(2, list.getOffset());
        list.move(-2);
        assertEquals(1, list.getCurrent());
        assertEquals(0, list.getOffset());
        list.move(-2);
        list.move(-2);
        list.move(-2);
        assertEquals(4, list.getCurrent());
        assertEquals(2, list.getOffset());
        list.move(-1);
        list.move(-1);
        assertEquals(2, list.getCurrent());
        // Only offsets 0 and 2 occur: reaching item 4 shows the last three items, and going back
        // to item 2 returns to the top.
        assertEquals(0, list.getOffset());
    }

    @Test
    public void textPagesLineWiseOrPageWiseWrappingAround() {
        TextPager.screenWidth = 176;
        Font font = Font.getFont(64, 0, 8);
        String text = "First line\u00b6" + "a rather long sentence that has to be wrapped at a blank somewhere\u00b6"
                + "Supercalifragilisticexpialidocious-and-then-some-more-characters\u00b6\u00b6end";
        // The page is three font lines high, so a page holds three lines.
        TextPager pager = new TextPager(0, "Info", null, "Ok", 0, null, text, font, 25, font.getHeight() * 3);
        Vector kinds = pager.getLineKinds();
        assertEquals(new Byte((byte) 2), kinds.elementAt(1));
        assertTrue(kinds.contains(new Byte((byte) 1)));
        assertTrue(pager.getLineCount() > 6);
        pager.scroll(-2);
        assertEquals(1, pager.getPageOffset());
        for (int i = 0; i < 20; i++) {
            pager.scroll(-2);
        }
        // Without wrapping, down moves one line at a time and stops at lineCount - 3, the last
        // full page.
        assertEquals(pager.getLineCount() - 3, pager.getPageOffset());
        TextPager.wrapScroll = true;
        pager.setPageOffset(0);
        pager.scroll(-2);
        // With wrapScroll set, down from the top jumps a whole page of 3 lines, up from the top
        // wraps to the last page, and down from there wraps back to 0.
        assertEquals(3, pager.getPageOffset());
        pager.setPageOffset(0);
        pager.scroll(-1);
        assertTrue(pager.getPageOffset() + 3 >= pager.getLineCount());
        pager.scroll(-2);
        assertEquals(0, pager.getPageOffset());
    }

    @Test
    public void settingsAreWrittenAndReadBackAndAnotherSizeIsRebuilt() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        SettingsStore store = new SettingsStore(screen);
        screen.fontSize = 4;
        screen.menuPosition = 3;
        screen.smsFailed = true;
        screen.activationCode = "KM";
        screen.startTime = 1234567890123L;
        screen.selectionEnd = -5;
        screen.lastError = "Error in loadSettings: java.lang.ArrayIndexOutOfBoundsException";
        store.saveSettings();
        screen.fontSize = 0;
        screen.menuPosition = 1;
        screen.smsFailed = false;
        screen.activationCode = null;
        screen.startTime = 0;
        // Reading back a record this store wrote returns false and restores every field, including
        // the 13-digit startTime and the negative selectionEnd.
        assertFalse(store.loadSettings(false));
        assertEquals(4, screen.fontSize);
        assertEquals(3, screen.menuPosition);
        assertTrue(screen.smsFailed);
        assertEquals("KM", screen.activationCode);
        assertEquals(1234567890123L, screen.startTime);
        assertEquals(-5, screen.selectionEnd);
        // lastError comes back cut to its first 31 characters.
        assertEquals("Error in loadSettings: java.lan", screen.lastError);

        RecordStore.deleteRecordStore("SETTINGS.DAT");
        RecordStore records = RecordStore.openRecordStore("SETTINGS.DAT", true);
        records.addRecord(new byte[10], 0, 10);
        records.closeRecordStore();
        // A record of another length, here ten bytes, makes loadSettings return true and put back
        // the defaults: font size 2, no SMS failure and no activation code.
        assertTrue(store.loadSettings(false));
        assertEquals(2, screen.fontSize);
        assertFalse(screen.smsFailed);
        assertNull(screen.activationCode);
    }

    @Test
    public void smsRowIsChosenByTheDiallingPrefix() throws Exception {
        String[][] cases = {{"+447700900123", "GB"}, {"+33612345678", "FR"}, {"+15551234567", "US"}, {"+4915112345678", "DE"}, {"+420601234567", "XX"}};
        for (int i = 0; i < cases.length; i++) {
            System.setProperty("wireless.messaging.sms.smsc", cases[i][0]);
            // Each number's prefix picks its country; a number matching no earlier row falls to
            // the final XX row.
            assertEquals(cases[i][1], SmsConfig.load()[3]);
        }
        assertEquals(4, SmsConfig.load().length);
        // The XX row, loaded last here, still supplies a number.
        assertTrue(SmsConfig.load()[1].length() > 0);
        assertTrue(SmsConfig.getNote("DE").length() > 0);
        assertNull(SmsConfig.getNote("GB"));
        assertNull(SmsConfig.getNote("ZZ"));
    }

    @Test
    public void onlyAFirstLetterFromAToFPassesTheTrial() throws Exception {
        DictionaryScreen screen = Phone.firstStart();
        String free = "aAfF23";
        for (int i = 0; i < free.length(); i++) {
            // Letters a and f in either case, and digit keys 2 and 3, stay on screen 1.
            Phone.press(screen, free.charAt(i));
            assertEquals(1, screen.screenId);
            screen.searchResults.setQuery("");
        }
        Phone.type(screen, "bz");
        // Only the first letter is checked, so "bz" passes.
        assertEquals("bz", screen.searchResults.getQuery());
        screen.searchResults.setQuery("");
        String gated = "gGzZ49";
        for (int i = 0; i < gated.length(); i++) {
            Phone.press(screen, gated.charAt(i));
            // g and z in either case, or digit keys 4 and 9, open screen 100; -7 returns with the
            // query cleared.
            assertEquals(100, screen.screenId);
            Phone.press(screen, -7);
            assertEquals("", screen.searchResults.getQuery());
        }

        System.setProperty("wireless.messaging.sms.smsc", "+4915112345678");
        Phone.press(screen, 'm');
        // With a DE dialling prefix the offer ends with the note from the DE row.
        assertTrue(Phone.message(screen).endsWith(SmsConfig.getNote("DE")));
        Phone.press(screen, -7);
        assertEquals(1, screen.screenId);
    }
}
