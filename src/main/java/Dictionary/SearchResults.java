/*
 * Builds and pages a scrolling list of display lines for a dictionary lookup. The constructor
 * opens one or two DictionaryLoader sources and calls layoutPages, which asks the current source
 * to find the search text and wraps each matched word and its meaning into WordEntry lines through
 * wrapInto, with a blank line after each entry. scroll moves through that shared lines vector and
 * pulls further entries from the same source on demand, so the source's cursor and the vector
 * advance together. After switchLanguage or setQuery, layoutPages has to run again to rebuild the
 * list from the top.
 */
package Dictionary;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * This class manages the details of the search results, i.e fetching data from
 * query - dictionary.
 * Results are organized as a list of title words and corresponding meanings.
 *
 */
public final class SearchResults {

    private String text; 		// the text we were searching for
    private String title; 		// the title bar text
    private String timing; 		// the time taken for search
    private Font titleFont; 		// the font for displaying title
    /**
     * Static, so every instance and the static fitsWidth share one width; each new SearchResults
     * overwrites it.
     */
    public static int screenWidth; 	// the width to use for line-breaking
    private Font bodyFont; 		// the font for displaying meaning

    /**
     * Holds WordEntry objects in display order: title lines at margin 5, meaning lines at margin
     * 12, and an empty-label entry after each dictionary entry.
     */
    private Vector lines = new Vector();	// list of lines to be displayed

    private DictionaryLoader enxSource;
    private DictionaryLoader xenSource;
    private DictionaryLoader current;	// source to use for current search
    private int position = 0;   	// the current vertical scroll-position
    private int linesPerPage; 	// the number of lines we display per page
    private boolean singleLanguage;	// single language dictionary
    private boolean timingEnabled = false;	// if true, display time taken with title
    private long elapsed, lineTime;	        // search times
    /**
     * Set only by scroll when the source has no next entry; layoutPages clears it.
     */
    private boolean exhausted = false;      // true after we have fetched last word
    private int width;
    boolean enabled;

    public void setMaxWidth(int w) {
        width = w;
    }

    /**
     * Main constructor. Takes necessary data and sets up object.
     */
    public SearchResults(String text, String title, int x, String timing, int height, Font bodyFont, Font titleFont, int screenWidth, boolean singleLanguage) {
        this.text = text;
        this.title = title;
        this.timing = timing;
        this.bodyFont = bodyFont;
        this.titleFont = titleFont;

        SearchResults.screenWidth = screenWidth;

        this.singleLanguage = singleLanguage;

        // Four extra lines beyond what fits vertically, e.g. height 200 with a 16-pixel body font
        // gives 200/16 + 4 = 16.
        linesPerPage = (height / bodyFont.getHeight()) + 4;

        enxSource = new DictionaryLoader();
        enxSource.open("enx");
        // xenSource is opened only in two-language mode, so switching sources and the 5/6 values
        // of getIcon belong to that mode.
        if (!singleLanguage) {
            xenSource = new DictionaryLoader();
            xenSource.open("xen");
        }
        current = enxSource;
        enabled = !current.containsWord("NASCII");
        // setQuery runs before layoutPages because layoutPages searches for the stored text; until
        // setMaxWidth narrows it, the text may take the whole screen width.
        width = screenWidth;
        setQuery(text);
        layoutPages();
    }

    /**
     * Toggles between the two sources and rechecks enabled for the new one; it does not rebuild
     * lines, so callers follow it with layoutPages.
     */
    public void switchLanguage() {
        if (current == enxSource) {
            current = xenSource;
        } else {
            current = enxSource;
        }
        enabled = !current.containsWord("NASCII");
    }

    // Titles are laid out with a margin of 5, meanings with a margin of 12.
    public void layoutPages() {
        exhausted = false; // assume we aren't, and test...
        long startTime = new Date().getTime();
        position = 0;
        int th = titleFont.getHeight();
        int bh = bodyFont.getHeight();

        lines.removeAllElements();
        elapsed = new Date().getTime();
        
        // The search key is the text with non-letters removed and trimmed; text itself keeps what
        // was typed.
        String key = ByteUtils.stripNonLetters(text).trim();
        current.setSearchKey(key);
        current.find();
        elapsed-=new Date().getTime();
        wrapInto(titleFont, 5, th, current.currentWord, lines);
        wrapInto(bodyFont, 12, bh, current.currentMeaning, lines);

        // Separator with an empty label and height 5; scroll treats empty labels as gaps to step
        // over.
        lines.addElement(new WordEntry(bodyFont, 12, 5, ""));
        // hack to ensure that we have some scrollability.
        while (lines.size() < (linesPerPage + 5) && current.next()) {
            lineTime = new Date().getTime();

            wrapInto(titleFont, 5, th, current.currentWord, lines);
            wrapInto(bodyFont, 12, bh, current.currentMeaning, lines);
            lineTime-=new Date().getTime();
            lines.addElement(new WordEntry(bodyFont, 12, 5, ""));
        }

        // Only when enabled is timing replaced with the total milliseconds spent in this method.
        if (timingEnabled) {
            long endTime = new Date().getTime() - startTime;
            timing = endTime + " ms";
        }
    }

    /**
     * This method appends given text to vector of lines after breaking into
     * lines in accordance with screenwidth and given font.
     * Each doublet of attributes and corresponding line is stored in a
     * WordEntry object and stored in Vector.
     *
     * @param f the Font to use
     * @param margin the left margin to account for before breaking line.
     * @param height line height for given font
     */
    private void wrapInto(Font f, int margin, int height, String meaning, Vector lines) {
        // s marks the start of the unconsumed text and e a tentative end charsPerLine characters
        // later; each loop pass emits one line and advances s.
        int s = 0;			 // starting offset
        int meaningLength = meaning.length();
        int charsPerLine;
        // The character budget is estimated from the width of "a", e.g. screenWidth 176, margin 12
        // and a 6-pixel "a" give 164/6 = 27.
        int e = charsPerLine = (screenWidth - margin) / f.stringWidth("a"); // ending offset

        // Cleared when the loop itself emits the final piece, so the tail after the loop is added
        // only when e landed exactly on the length; a meaning of exactly charsPerLine characters
        // skips the loop and is added whole there.
        boolean lastline = true;

        while (e != meaningLength) {

            // Clamping marks this pass as the last; an empty meaning ends up here and yields one
            // empty-label line.
            if (e > meaningLength) {
                e = meaningLength;
                lastline = false;
            }

            String miniMeaning = meaning.substring(s, e);

            // The character with code 182 ends a line early; the text before it is emitted and the
            // character itself is skipped through s + i + 1.
            int i = miniMeaning.indexOf(182);
            int b = miniMeaning.lastIndexOf(' ');

            if (i != -1) {
                miniMeaning = miniMeaning.substring(0, i);
                s = s + i + 1;
            } else if (e == meaningLength) {
            } else if (b != -1) {
                miniMeaning = miniMeaning.substring(0, b + 1);
                s = s + b + 1;
                int spaceAt2 = meaning.substring(s).indexOf(' ');

                if (spaceAt2 == -1) {
                } else {
                    String tempMiniMeaning = meaning.substring(s, s + spaceAt2 + 1);
                    while (fitsWidth(f, margin, miniMeaning + tempMiniMeaning)) {
                        // A code-182 character inside the candidate word stops growth at that
                        // point.
                        i = tempMiniMeaning.indexOf(182);
                        if (i != -1) {
                            miniMeaning = miniMeaning + tempMiniMeaning.substring(0, i);
                            s = s + i + 1;
                            break;
                        } else {
                            miniMeaning = miniMeaning + tempMiniMeaning;
                            s = s + spaceAt2 + 1;
                            spaceAt2 = meaning.substring(s).indexOf(' ');
                            if (spaceAt2 == -1 || spaceAt2 == meaningLength) {
                                break;
                            }
                            tempMiniMeaning = meaning.substring(s, s + spaceAt2 + 1);
                        }
                    }
                }
            } else {
                // No space in the slice: cut hard at charsPerLine characters, then try to extend
                // with following words as in the branch above.
                miniMeaning = miniMeaning.substring(0, charsPerLine);
                s = s + charsPerLine;
                int spaceAt2 = meaning.substring(s).indexOf(' ');

                if (spaceAt2 == -1) {
                } else {
                    String tempMiniMeaning = meaning.substring(s, s + spaceAt2 + 1);
                    while (fitsWidth(f, margin, miniMeaning + tempMiniMeaning)) {
                        miniMeaning = miniMeaning + tempMiniMeaning;
                        s = s + spaceAt2 + 1;
                        spaceAt2 = meaning.substring(s).indexOf(' ');
                        if (spaceAt2 == -1 || spaceAt2 == meaningLength) {
                            break;
                        }
                        tempMiniMeaning = meaning.substring(s, s + spaceAt2 + 1);
                    }
                }
            }
            // After the final piece e stays at the length so the loop ends; otherwise, and after a
            // code-182 character in the final window, the next window starts charsPerLine past the
            // new s.
            if (e == meaningLength && i == -1) {
            } else {
                e = s + charsPerLine;
            }

            lines.addElement(new WordEntry(f, margin, height, miniMeaning));
        }
        if (lastline) {
            lines.addElement(new WordEntry(f, margin, height, meaning.substring(s)));
        }
    }

    /**
     * Tests if given String if rendered with given Font and margin
     * will fit within screen-width.
     * @param Font f the font to use
     * @param int margin left margin
     * @param String text text-string to test
     */
    private static boolean fitsWidth(Font f, int margin, String text) {
        // Strictly narrower than the space right of the margin; text exactly filling it counts as
        // not fitting.
        return f.stringWidth(text) < (screenWidth - margin);
    }

    /**
     * Returns currently matched search text
     *
     * @return Returns the text.
     */
    public String getQuery() {
        return text;
    }

    /**
     * Sets the text, handling empty and invalid word cases.
     *
     * @param text0 The text to set.
     */
    public void setQuery(String text0) {
        // Drops one trailing character per recursive call until the text fits within width - 5
        // pixels in the title font; it becomes empty when nothing fits.
        if (titleFont.stringWidth(text0) < (width - 5)) {
            text = text0;
            // The exact text "core i" turns on timing display for later layouts; nothing here
            // turns it off.
            if (text.equals("core i")) {
                timingEnabled = true;
            }
        } else {
            if (text0.length() > 0) {
                setQuery(text0.substring(0, text0.length() - 1));
            } else {
                text = "";
            }
        }
    }

    /**
     * Sets the font to use for rendering meanings etc.
     * @param bodyFont The bodyFont to set.
     */
    public void setBodyFont(Font bodyFont) {
        this.bodyFont = bodyFont;
    }

    /**
     * Sets the font to use for rendering search-match words.
     * @param titleFont The titleFont to set.
     */
    public void setTitleFont(Font titleFont) {
        this.titleFont = titleFont;
    }

    /**
     * Returns the title-bar string.
     */
    public String getTitle() {
        return title;
    }

    public int getIcon() {
        // 0 for a single-language dictionary; otherwise 5 while the enx source is current and 6
        // for the xen source.
        return singleLanguage ? 0 : ((current == enxSource) ? 5 : 6);
    }

    /**
     * Returns the search-statistics String for display purposes.
     */
    public String getTiming() {
        return timing;
    }

    /**
     * Returns the vector of WordEntry objects
     */
    public Vector getLines() {
        // The live vector; scroll appends to it as the user moves down.
        return lines;
    }

    /**
     * Returns the current vertical coordinate of scroll-position.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Moves the scroll-position one line up (jump == -1) or down (jump == -2),
     * loading more entries when getting near the end of the list.
     */
    public void scroll(final int jump) {
        // Up: step back one line, and once more if that lands on an empty-label separator; nothing
        // happens at position 0.
        if (jump == -1) {
            if (position > 0) {
                --position;
                if (lines.size() > position && (((WordEntry) lines.elementAt(position)).getLabel() == null || ((WordEntry) lines.elementAt(position)).getLabel().length() == 0)) {
                    position--;
                }
            }
        } else if (jump == -2) {
            // Down: the same separator skip, followed by a check whether more entries should be
            // loaded.
            ++position;
            if (lines.size() > position && (((WordEntry) lines.elementAt(position)).getLabel() == null || ((WordEntry) lines.elementAt(position)).getLabel().length() == 0)) {
                position++;
            }
            // Loads one more entry when fewer than linesPerPage + 15 lines remain below position;
            // once exhausted the margin shrinks to linesPerPage - 7, and each check that finds no
            // next entry steps position back by one, which keeps the view near the end.
            if (lines.size() - position < (linesPerPage + (exhausted ? -7 : 15))) { // in case we are getting down, load some more.
                int th = titleFont.getHeight();
                int bh = bodyFont.getHeight();
                if (current.next()) {
                    wrapInto(titleFont, 5, th, current.currentWord, lines);
                    wrapInto(bodyFont, 12, bh, current.currentMeaning, lines);
                    lines.addElement(new WordEntry(bodyFont, 12, 5, ""));
                } else {
                    exhausted = true;
                    position--;
                }
            }
        }
    }

    public boolean isEnglish() {
        return (current == enxSource);
    }
}
