/*
 * Drives a dictionary's whole interface from one full-screen MIDP canvas. It draws its screens
 * into an offscreen image that paint copies to the display, sliding it during transitions. Key and
 * pointer events are normalised and routed by screenId to per-screen handlers; a background thread
 * blinks the search cursor, commits multi-tap characters and plays fling scrolling. Screens
 * include the search list (1), a stack of PagedList menus (10, 20), TextPager message screens (0,
 * 11, 40, 100, 104) and an error screen (1000). Settings loaded through SettingsStore gate
 * searching on an activation state, reached through an SMS purchase flow and a password derived
 * from a two-letter activation code.
 */
package Dictionary;

import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.KeyButton;
import unnamed.VirtualKeyboard;

/**
 * Implements Runnable so this object is also the body of the animation thread; each new
 * Thread(this) replaces the thread field, and run stops once it no longer matches the thread
 * currently stored there.
 */
public final class DictionaryScreen extends Canvas implements Runnable, CommandListener {
    boolean paused = false;

    /**
     * Paragraph sign used as the line-break marker inside TextPager text; drawHeader swaps it for
     * a bar when it appears in a title.
     */
    private String lineBreak = "\u00b6";

    /**
     * Soft-key captions handed to TextPager and PagedList as footer labels; okLabel and backLabel
     * also name the two TextBox commands.
     */
    private String exitLabel = "Exit";
    private String selectLabel = "Select";
    private String okLabel = "Ok";
    private String backLabel = "Back";
    private String laterLabel = "Later";
    private String infoLabel = "Info";
    private String yesLabel = "Yes";
    private String noLabel = "No";
    private String inputLabel = "Input";

    /**
     * Volatile so run's loop sees a replacement thread and exits. This first instance is never
     * started; handleStartKey and the paths back to screen 1 assign and start a fresh Thread(this)
     * each time.
     */
    private volatile Thread thread = new Thread(this);
    /**
     * Set to 2 to end the run loop when the search screen is left for the menu or the purchase
     * offer; run resets it to 0 when a new thread starts.
     */
    private volatile int runState;
    /**
     * Time base for run's timers, reset after each cursor blink step and by every multi-tap press,
     * so the 800 ms commit delay counts from the last key press.
     */
    private long lastTickTime;
    /**
     * Run-loop mode: 0 blinks the cursor after the query, 1 waits to commit a multi-tap character,
     * 2 plays a fling and then returns to 0.
     */
    private int phase;
    /**
     * Digit key of the previous multi-tap press, recorded by charForKey; a repeat of the same key
     * during phase 1 replaces the last character instead of appending one.
     */
    private int lastKeyCode;
    /**
     * Position in the current key's multi-tap cycle; 0 means the next press starts at the key's
     * first character.
     */
    private int charCycleIndex;
    /**
     * Owning MIDlet, which supplies the Display, the worker thread with its pendingKey, the
     * resizing flag and platformRequest.
     */
    private Dictionary_2 midlet;
    /**
     * Current screen identifier read by dispatchKey; once it is 1000 (error screen) changeScreen
     * stops switching screens.
     */
    public int screenId;
    /**
     * Stack of PagedList menus; the top element is the one drawn and navigated on screens 10 and
     * 20, and submenus are pushed above the main menu.
     */
    private Vector screenStack = new Vector();
    /**
     * Back buffer that all drawing targets; paint only copies it, so it must be recreated whenever
     * the canvas size changes, as pointerPressed, keyPressed and sizeChanged do.
     */
    private Image offscreenImage;
    private Graphics offscreenGraphics;
    /**
     * Result of loading settings, forced to true when verifyCode differs from expectedCode; when
     * true at startup the terms pager is drawn before the search screen opens.
     */
    boolean ready;
    /**
     * Kind of content last drawn (1 menu list, 4 message pager, 7 word list); the pointer handlers
     * use it to decide what a touch means.
     */
    private int paintMode;
    /**
     * Gesture recorded on pointer press and checked on release: 21 left soft key, 22 centre, 23
     * right, 24 list drag or row tap, 25 top-right corner, 26 query field. keyPressed ignores keys
     * while it is nonzero; pointerReleased sets it back to 0.
     */
    public int pointerAction = 0;
    /**
     * Y coordinate where the current drag last advanced; moved to the finger position each time
     * the list scrolls a row or line, so only further movement counts.
     */
    private int dragStartY;
    /**
     * Set once a drag has scrolled, so the following release is not also treated as a tap that
     * opens a menu row.
     */
    private boolean dragMoved;
    /**
     * Native TextBox shown for query or password entry; commandAction clears it after reading it.
     */
    private TextBox searchBox;
    /**
     * commandAction treats both commands alike: either one accepts the typed text.
     */
    private Command okCommand = new Command(okLabel, Command.OK, 0);
    private Command backCommand = new Command(backLabel, Command.BACK, 1);

    /**
     * Theme selector: 0 uses red gradients, 1 grey, any other value blue, for the header, footer,
     * menu highlight and scroll thumb.
     */
    byte colorTheme;
    /**
     * Font size index 0-4 chosen on the Font size menu; size 4 uses a tighter row-height formula
     * than the others.
     */
    public byte fontSize;
    boolean transitionsEnabled;
    byte marginLeft;
    boolean keyboardVisible;
    boolean messageSent;
    byte marginRight;
    byte lastCommand;
    byte padding;
    byte cursorLine;
    byte fontVariant;
    byte textAlign;
    boolean smsSending;
    boolean trialExpired;
    boolean activated;
    boolean trialNoticeShown;
    byte menuDepth;
    boolean upgradePending;
    boolean autoRefresh;
    boolean wrongPassword;
    byte soundLevel;
    boolean smsFailed;
    boolean passwordCheckPending;
    byte inputMode;
    boolean portrait;
    byte menuPosition;
    boolean hintShown;
    boolean helpShown;
    String searchBar = null;
    String fakeSms = null;
    long trialStartTime;
    int sessionId;
    int sessionType;
    byte listMode;
    /**
     * Incremented once per construction and embedded in the activation SMS payload.
     */
    int launchCount;
    int trialPeriod;
    int trialKeystrokes;
    int pendingAction;
    int currentWordIndex;
    int wordOffset;
    int errorCode;
    int marginX;
    int viewportTop;
    int menuItemWidth;
    int menuWidthMax;
    int searchTopMargin;
    int timeoutTick;
    int scrollOffset;
    int charWidth;
    int verifyCode;
    /**
     * Compared with verifyCode after settings load; a mismatch forces ready to true.
     */
    int expectedCode = 65;
    boolean upgradeShown;
    /**
     * Set to today's day number on first use when settings were not ready, and left unchanged
     * afterwards.
     */
    int trialEndDay = 0;
    int lastUseDay = 0;
    int usageDays = 0;
    boolean sizeDirty;
    // Further values that SettingsStore keeps in SETTINGS.DAT
    boolean hasPendingSms, passwordRequired, wordsLoaded, fullVersion, dirtyFlag;
    byte menuStyle, cursorPos;
    String currentWord, lastError;
    long startTime;
    int wordIndex, lastRowHeight, selectionStart, selectionEnd, maxVisibleRows, fieldWidth, fieldHeight;
    int errorCount, resultCount, wordCount, highlightStart, retryCount;

    /**
     * Proportional fonts at the size given by fontSize; both are rebuilt when the size changes and
     * passed on to SearchResults.
     */
    private Font plainFont;
    private Font boldFont;
    public int screenWidth;
    public int screenHeight;
    /**
     * Height of the header and footer bars and of one menu row, never below 25 pixels.
     */
    private int rowHeight;
    /**
     * Space between header and footer, screenHeight minus two rowHeights; PagedList.pageSize is
     * derived from it.
     */
    private int listHeight;
    /**
     * Day number computed once per construction from the system clock, used for the activation
     * threshold and trial start.
     */
    private static int todayDay;
    /**
     * Pager shown on the current message screen; replaced for every new message and rebuilt with
     * new metrics in sizeChanged.
     */
    private TextPager messageScreen;
    private TextPager errorScreen;
    SearchResults searchResults = null;
    /**
     * Horizontal shift applied in paint during a slide transition; 0 at rest.
     */
    private int slideOffset = 0;
    /**
     * 1 slides the new frame in from the right, -1 from the left; 0 means no slide is running,
     * which changeScreen uses to refuse nested slides.
     */
    private int slideDirection = 0;
    private SettingsStore licenseManager;
    /**
     * On-screen keyboard bound to searchResults and the back buffer; rebuilt whenever the buffer
     * or results change.
     */
    private VirtualKeyboard keyboard;
    /**
     * True while the on-screen keyboard is open over the lower half; starts true on touch devices
     * and is forced false whenever SearchResults is not in keyboard mode.
     */
    boolean keyboardOpenFlag;
    private final boolean isPointerEnabled = hasPointerEvents();
    private KeyButton keyboardButton;
    private KeyButton reverseButton;
    /**
     * Pixel offset of the word list inside its current line. Each time it passes one font height,
     * SearchResults is scrolled a line and the offset reduced, so it stays within one line height;
     * positive values are clamped to 0 when painting.
     */
    private int dragOffset = 0;
    /**
     * Time of the last accepted drag step; drags arriving sooner than flingDelay after it are
     * ignored to throttle redraws.
     */
    private long lastDragTime = System.currentTimeMillis();
    /**
     * Average of the last three drag offsets, capped at 400, which seeds the fling; animateFling
     * moves it 5 closer to zero each frame.
     */
    private int flingSpeed = 0;
    /**
     * Time the last drag redraw took plus 5 ms; used both as the drag throttle and as the sleep
     * between fling frames.
     */
    private long flingDelay = 0L;
    /**
     * Last three drag offsets, newest first, averaged into flingSpeed.
     */
    private int[] dragHistory = {0, 0, 0};
    /**
     * Two uppercase letters generated once when settings do not already hold a code; sent in the
     * activation SMS and used to derive the expected password.
     */
    String activationCode = null;
    /**
     * Set after a successful send that still needs a password reply; from then on the right soft
     * key on screen 104 exits the app instead of returning to search.
     */
    private boolean wrongPasswordShown = false;
    /**
     * Right limit for the results text: left of the reverse button on touch devices, otherwise
     * left of the arrow icon.
     */
    private int menuX;

    /**
     * Builds the layout, loads settings and picks the first screen. The order of steps matters:
     * the fonts and rowHeight depend on fontSize read from settings, and menuX depends on the
     * reverse button, which needs rowHeight. The start goes to search directly, passes through the
     * terms pager, or opens the password prompt on screen 104 when an earlier send failed or a
     * password is pending.
     */
    public DictionaryScreen(Dictionary_2 midlet) {
        this.midlet = midlet;

        // The GameCanvas lookup throws on devices without MIDP 2 classes, so full-screen mode is
        // only requested where setFullScreenMode exists.
        try {
            Class.forName("javax.microedition.lcdui.game.GameCanvas");
            this.setFullScreenMode(true);
        } catch (Exception e) {
        }

        this.keyboardOpenFlag = this.isPointerEnabled;
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        // Sized from the canvas at construction; later size changes are caught by pointerPressed,
        // keyPressed and sizeChanged.
        this.offscreenImage = Image.createImage(this.screenWidth, this.screenHeight);
        this.offscreenGraphics = this.offscreenImage.getGraphics();
        // A keyboard button exists before settings load; both buttons are built again below once
        // rowHeight is known.
        if (this.isPointerEnabled) {
            this.createKeyboardButton();
        }

        // Day number counted from 1899-12-30 (spreadsheet serial date)
        todayDay = (int) (new Date().getTime() / 86400000L) + 25569;
        // Images must be loaded before menuX is computed, since the key-only branch measures image
        // 3.
        MenuItem.loadImages(this);
        this.licenseManager = new SettingsStore(this);
        // SettingsStore received this screen and fills many of its fields while loading, including
        // fontSize, activationCode and the activation flags used below.
        this.ready = this.licenseManager.loadSettings(false);

        // Day numbers below this threshold mark the app as activated regardless of saved settings.
        if (todayDay < 40500) {
            this.activated = true;
        }
        if (this.verifyCode != this.expectedCode) {
            this.ready = true;
        }

        ++this.launchCount;
        // Letters are drawn from 65-90 ('A'-'Z'): Math.abs of nextInt() % 26 gives 0-25 even when
        // nextInt is negative.
        if (this.activationCode == null) {
            Random random = new Random(System.currentTimeMillis());
            int firstLetter = 65 + Math.abs(random.nextInt() % 26);
            int secondLetter = 65 + Math.abs(random.nextInt() % 26);
            CharCode firstCode = new CharCode(firstLetter);
            CharCode secondCode = new CharCode(secondLetter);
            this.activationCode = firstCode + "" + secondCode;
        }
        this.plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, ByteUtils.fontSizeFor(this.fontSize));
        this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, ByteUtils.fontSizeFor(this.fontSize));

        // Example: a bold font 15 pixels high gives max(15 + 5 + 5, 25) = 25 for size 4 and max(15
        // + 11, 25) = 26 for other sizes.
        if (this.fontSize == 4) {
            this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 5 + this.boldFont.getHeight() / 3, 25);
        } else {
            this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 11, 25);
        }

        if (this.isPointerEnabled) {
            this.createKeyboardButton();
            this.createReverseButton();
        }

        // Results text must stop before the reverse button on touch devices or before the header
        // arrow image on key-only ones.
        if (this.isPointerEnabled) {
            this.menuX = this.screenWidth - 9 - this.reverseButton.getWidth();
        } else {
            this.menuX = this.screenWidth - 6 - MenuItem.getImageAt(3).getWidth();
        }

        // Example: a 320-pixel-high screen with 26-pixel rows gives listHeight = 320 - 52 = 268
        // and PagedList.pageSize = 268 / 26 = 10 rows.
        this.listHeight = this.screenHeight - 2 * this.rowHeight;
        TextPager.screenWidth = this.screenWidth;
        SearchResults.screenWidth = this.screenWidth;
        PagedList.pageSize = this.listHeight / this.rowHeight;
        // Only a first run that did not load ready settings records the trial start day.
        if (!this.ready && this.trialEndDay == 0) {
            this.trialEndDay = todayDay;
        }

        // Normal start: when ready, the terms pager is drawn on screen 0 and handleStartKey(-5)
        // then moves on to the search screen; otherwise the search screen is entered with just a
        // header drawn.
        if (!this.smsFailed && !this.passwordCheckPending) {
            if (this.ready) {
                this.messageScreen = new TextPager(0, this.infoLabel, null, this.okLabel, 0, null, MenuItem.termsText, this.plainFont, this.rowHeight, this.listHeight);
                this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                this.changeScreen(0, 0);
                this.handleStartKey(-5);
                return;
            }
            this.screenId = 0;
            this.drawHeader(this.offscreenGraphics, 0, null, null);
            this.handleStartKey(-5);
            return;
        }

        // Index 0 holds the keyword, 1 the destination number, 2 the price text and 3 a country
        // code, as the messages below use them.
        String[] smsInfo = getSmsInfo();
        String note;
        // Three prompt texts: a pending password with a reply hint for US, a country other than US
        // and XX where the password arrives directly, or US and XX where a confirming reply comes
        // first.
        if (this.passwordCheckPending) {
            note = "";
            if (smsInfo[3].equals("US")) {
                note = "" + this.lineBreak + this.lineBreak + "If you do not have the password already, exit this app and send sms 'Y' (without quotes) to number " + smsInfo[1] + " and you will receive sms with password. ";
            }

            this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, this.laterLabel, "Please retype the password now to activate full (A-Z) functionality of this app forever." + note + this.lineBreak + "support@vendor.example", this.plainFont, this.rowHeight, this.listHeight);
        } else if (!smsInfo[3].equals("US") && !smsInfo[3].equals("XX")) {
            String text = "Please retype the password now to activate full (A-Z) functionality of this app forever." + this.lineBreak + this.lineBreak + "If you do not have the password already, exit this app and send text message" + this.lineBreak + "'" + smsInfo[0] + " " + this.activationCode + "' (without quotes) to number " + smsInfo[1] + "." + this.lineBreak + this.lineBreak + "In response you will receive sms with password immediately. One time price " + smsInfo[2] + "" + this.lineBreak + this.lineBreak + "support@vendor.example";
            this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, this.laterLabel, text, this.plainFont, this.rowHeight, this.listHeight);
        } else {
            note = "";
            if (smsInfo[3].equals("US")) {
                note = "'Y' ";
            }

            note = "Please retype the password now to activate full (A-Z) functionality of this app forever." + this.lineBreak + this.lineBreak + "If you do not have the password already, exit this app and send text message" + this.lineBreak + "'" + smsInfo[0] + " " + this.activationCode + "' (without quotes) to number " + smsInfo[1] + "." + this.lineBreak + this.lineBreak + "After replying " + note + "you will receive text message with password immediately. One time price " + smsInfo[2] + "" + this.lineBreak + this.lineBreak + "support@vendor.example";
            this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, this.laterLabel, note, this.plainFont, this.rowHeight, this.listHeight);
        }

        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
        // Screen 104 takes the password: the left soft key opens a TextBox and the right one goes
        // back to search or exits.
        this.changeScreen(104, 0);
    }

    /**
     * Polls every 50 ms while runState is not 2 and this thread is still the one stored in thread,
     * so starting a new Thread(this) retires the old loop. Phase 0 alternates showing a cursor
     * after the query (after 400 ms) and hiding it (after a further 500 ms); phase 1 commits a
     * multi-tap character after 800 ms idle; phase 2 plays a fling on this thread.
     */
    public final void run() {
        try {
            runState = 0;
            lastTickTime = (new Date()).getTime();
            // 0 while the cursor is hidden, 1 while it is drawn.
            int flashState = 0;

            while (runState != 2 && thread == Thread.currentThread()) {
                int elapsed = (int) (new Date().getTime() - lastTickTime);
                if (phase == 0) {
                    if (flashState == 0 && elapsed > 400) {
                        offscreenGraphics.setColor(0, 0, 0);
                        // The cursor sits right after the query, whose text is drawn in the bold
                        // font 10 pixels from the left.
                        int cursorX = 10 + boldFont.stringWidth(searchResults.getQuery());
                        offscreenGraphics.drawLine(cursorX, 5, cursorX, rowHeight - 7);
                        repaint();
                        serviceRepaints();
                        flashState = 1;
                        lastTickTime = (new Date()).getTime();
                    } else if (flashState == 1 && elapsed > 500) {
                        // Hiding clears the field, redraws icons and query, then draws the cursor
                        // line in white so no trace of it remains.
                        offscreenGraphics.setColor(255, 255, 255);
                        if (isPointerEnabled) {
                            offscreenGraphics.fillRect(3, 3, screenWidth - 6 - 3 - reverseButton.getWidth(), rowHeight - 7);
                        } else {
                            offscreenGraphics.fillRect(3, 3, screenWidth - 6, rowHeight - 7);
                        }

                        drawArrowIcons(offscreenGraphics);
                        offscreenGraphics.setFont(boldFont);
                        offscreenGraphics.setColor(0, 0, 0);
                        offscreenGraphics.drawString(searchResults.getQuery(), 10, rowHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
                        offscreenGraphics.setColor(255, 255, 255);
                        int cursorX = 10 + boldFont.stringWidth(searchResults.getQuery());
                        offscreenGraphics.drawLine(cursorX, 5, cursorX, rowHeight - 7);
                        repaint();
                        serviceRepaints();
                        flashState = 0;
                        lastTickTime = (new Date()).getTime();
                    }
                } else if (phase == 1) {
                    // 800 ms without another press ends the multi-tap cycle; resetSearchView
                    // clears the cycle and reflows the results for the new query.
                    if (elapsed >= 800) {
                        resetSearchView();
                        phase = 0;
                    }
                } else if (phase == 2) {
                    // animateFling loops until the speed has decayed, so cursor blinking pauses
                    // during a fling.
                    animateFling();
                }

                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
            return;
        }
    }

    /**
     * Ends any multi-tap cycle, reflows the results for the current query and pushes the redrawn
     * list to the display at once.
     */
    private void resetSearchView() {
        charCycleIndex = 0;
        searchResults.layoutPages();
        paintWordList(offscreenGraphics, searchResults);
        repaint();
        serviceRepaints();
    }

    /**
     * Handles OK or Back from the native TextBox. On screen 1 it applies a typed query, on screen
     * 104 it checks a typed password; both paths drop the TextBox and show the canvas again.
     */
    public final void commandAction(Command command, Displayable displayable) {
        switch (this.screenId) {
            case 1:
                if (command == this.okCommand || command == this.backCommand) {
                    // When SearchResults is not in keyboard mode, each accepted TextBox search
                    // increments menuDepth, saved immediately; more than four such searches
                    // trigger the purchase offer while unactivated.
                    if (!this.searchResults.enabled) {
                        ++this.menuDepth;
                        this.licenseManager.saveSettings();
                    }

                    // Letters-only, trimmed, lowercased copy used only for the gate check; the raw
                    // TextBox text is what becomes the query.
                    String query = ByteUtils.stripNonLetters(this.searchBox.getString()).trim().toLowerCase();
                    String firstLetter;
                    if (query.length() > 0) {
                        firstLetter = query.substring(0, 1);
                    } else {
                        firstLetter = null;
                    }

                    // Unactivated with SMS available, a first letter outside '`'-'f' in keyboard
                    // mode, or more than four TextBox searches, clears the query and passes the
                    // letter to handleSearchKey, which shows the purchase offer.
                    if (firstLetter != null && !this.activated && getSmsInfo() != null
                            && (this.searchResults.enabled && (firstLetter.charAt(0) > 'f' || firstLetter.charAt(0) < '`') || !this.searchResults.enabled && this.menuDepth > 4)) {
                        this.searchResults.setQuery("");
                        this.keyboard.hide();
                        this.keyboardOpenFlag = false;
                        this.handleSearchKey(firstLetter.charAt(0));
                    } else {
                        // Accepted input becomes the whole query and the results are reflowed and
                        // repainted with no multi-tap highlight.
                        this.searchResults.setQuery(this.searchBox.getString());
                        this.charCycleIndex = 0;
                        this.phase = 0;
                        this.updateSearchText(false);
                        this.searchResults.layoutPages();
                        this.paintWordList(this.offscreenGraphics, this.searchResults);
                        this.repaint();
                        this.serviceRepaints();
                    }
                }

                // A new VirtualKeyboard is bound to the same results and back buffer before the
                // canvas returns, then opened again only if it was open and keyboard mode is on.
                this.searchBox = null;
                this.midlet.display.setCurrent(this.midlet.view);
                this.keyboard = new VirtualKeyboard(this.searchResults, this.offscreenGraphics, this);
                if (this.keyboardOpenFlag) {
                    if (this.searchResults.enabled) {
                        this.keyboard.show();
                    } else {
                        this.keyboard.hide();
                        this.keyboardOpenFlag = false;
                    }
                }

                // The header redraw restores the query-field background after the TextBox was on
                // screen.
                this.drawHeader(this.offscreenGraphics, 0, null, null);
                this.repaint();
                this.serviceRepaints();
                return;
            case 104:
                if (command == this.okCommand || command == this.backCommand) {
                    new Reserved();
                    String typed = this.searchBox.getString().toUpperCase();
                    String code = this.activationCode;
                    String expected;
                    // An activation code of any length other than two yields an empty expected
                    // password.
                    if (code.length() != 2) {
                        expected = "";
                    } else {
                        // Derive the expected three-letter password from the two-letter activation code
                        CharCode[] letters = new CharCode[3];
                        CharCode first = new CharCode(code.charAt(0));
                        CharCode second = new CharCode(code.charAt(1));
                        // Each of the first two values mixes both letter codes: bits 2-3 of one
                        // code become the low bits, bits 0-1 of the other move to bits 2-3, the
                        // other's high nibble is kept, and one is added. The third is the XOR of
                        // the two codes modulo 27, offset by 65.
                        int firstValue = (first.getCode() >> 2 & 3) + (second.getCode() << 2 & 0xc) + (second.getCode() & 0xf0) + 1;
                        int secondValue = (second.getCode() >> 2 & 3) + (first.getCode() << 2 & 0xc) + (first.getCode() & 0xf0) + 1;
                        int thirdValue = (first.getCode() ^ second.getCode()) % 27 + 65;
                        letters[0] = new CharCode(firstValue);
                        letters[1] = new CharCode(secondValue);
                        letters[2] = new CharCode(thirdValue);
                        // The letters are then reordered: an odd second value swaps positions 0
                        // and 1, and position firstValue % 3 swaps with position 2, which changes
                        // nothing when that position is 2.
                        int swapIndex = firstValue % 3;
                        if (secondValue % 2 == 1) {
                            CharCode swapped = letters[0];
                            letters[0] = letters[1];
                            letters[1] = swapped;
                        }
                        CharCode swapped = letters[swapIndex];
                        letters[swapIndex] = letters[2];
                        letters[2] = swapped;
                        expected = letters[0].toString() + letters[1].toString() + letters[2].toString();
                    }

                    // The typed text was uppercased, so matching ignores case; a match clears both
                    // pending flags, marks the app activated and saves before showing the
                    // confirmation.
                    if (typed.equals(expected)) {
                        this.smsFailed = false;
                        this.passwordCheckPending = false;
                        this.activated = true;
                        this.licenseManager.saveSettings();
                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.okLabel, 0, null, "Thanks. Activated.", this.plainFont, this.rowHeight, this.listHeight);
                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.changeScreen(0, 0);
                    } else {
                        String[] smsInfo;
                        String text;
                        // A mismatch redraws screen 104 with the wrong-password text that fits the
                        // country and the pending state, so the user can try again.
                        if (!(smsInfo = getSmsInfo())[3].equals("US") && !smsInfo[3].equals("XX")) {
                            text = "WRONG PASSWORD" + this.lineBreak + this.lineBreak + "Please exit this app and send sms" + this.lineBreak + "'" + smsInfo[0] + " " + this.activationCode + "' (without quotes) to number " + smsInfo[1] + "." + this.lineBreak + this.lineBreak + "In response you will receive sms with password immediately. Please retype the password now to activate full (A-Z) functionality of this app forever. One time price " + smsInfo[2] + "" + this.lineBreak + "support@vendor.example";
                            this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, this.backLabel, text, this.plainFont, this.rowHeight, this.listHeight);
                        } else {
                            String reply = "";
                            if (smsInfo[3].equals("US")) {
                                reply = "'Y' ";
                            }

                            // While a password reply is pending, the right label becomes Exit once
                            // a send has succeeded this session, matching the exit in dispatchKey.
                            if (this.passwordCheckPending) {
                                String rightLabel = this.backLabel;
                                if (this.wrongPasswordShown) {
                                    rightLabel = this.exitLabel;
                                }

                                text = "WRONG PASSWORD" + this.lineBreak + this.lineBreak + "You should receive text message asking you to reply " + reply + "to confirm the transaction." + this.lineBreak + this.lineBreak + "After replying you will receive another text message with a password. Please retype the password now to activate full version." + this.lineBreak + "support@vendor.example";
                                this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, rightLabel, text, this.plainFont, this.rowHeight, this.listHeight);
                            } else {
                                text = "WRONG PASSWORD" + this.lineBreak + this.lineBreak + "Please exit this app and send sms" + this.lineBreak + "'" + smsInfo[0] + " " + this.activationCode + "' (without quotes) to number " + smsInfo[1] + "." + this.lineBreak + this.lineBreak + "After replying " + reply + "you will receive sms with password in reponse. Please retype the password now to activate full (A-Z) functionality of this app forever. One time price " + smsInfo[2] + "" + this.lineBreak + "support@vendor.example";
                                this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, this.backLabel, text, this.plainFont, this.rowHeight, this.listHeight);
                            }
                        }

                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.changeScreen(104, 0);
                    }
                }

                // Back or OK both end here, dropping the TextBox and showing the canvas whatever
                // the outcome.
                this.searchBox = null;
                this.midlet.display.setCurrent(this.midlet.view);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the back buffer to the display. For slide direction -1 the image is anchored by its
     * right edge at slideOffset, so as slideOffset grows from 0 it enters from the left; otherwise
     * it is anchored by its left edge.
     */
    public final void paint(Graphics graphics) {
        if (this.slideDirection == -1) {
            graphics.drawImage(this.offscreenImage, this.slideOffset, 0, Graphics.TOP | Graphics.RIGHT);
            return;
        }
        graphics.drawImage(this.offscreenImage, this.slideOffset, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Paints a rowHeight-tall gradient bar into a temporary image, then a centred title truncated
     * with an ellipsis if too wide, an optional icon, and right-aligned text, before copying the
     * bar to the top of graphics. The right text value hodiny draws image 9 instead of text.
     */
    private void drawHeader(Graphics graphics, int icon, String title, String rightText) {
        Image header = Image.createImage(this.screenWidth, this.rowHeight);
        Graphics headerGraphics = header.getGraphics();
        int digitWidth;
        int cut;
        if (this.colorTheme == 0) {
            // Gradient steps down by 80 / rowHeight per row with a drop at mid-height. Example:
            // rowHeight 25 gives step 3 and half 11; red goes 105 to 75 over rows 0-10 and 63 to
            // 24 over rows 11-24.
            int half = this.rowHeight / 2 - 1;
            int step = 80 / this.rowHeight;
            for (int row = 0; row < this.rowHeight; ++row) {
                if (row < half) {
                    headerGraphics.setColor(105 - step * row, 10, 10);
                } else {
                    headerGraphics.setColor(96 - step * row, 10, 10);
                }

                headerGraphics.drawLine(0, row, this.screenWidth, row);
            }
        } else if (this.colorTheme == 1) {
            int half = this.rowHeight / 2 - 1;
            int step = 80 / this.rowHeight;
            for (int row = 0; row < this.rowHeight; ++row) {
                if (row < half) {
                    headerGraphics.setColor(105 - step * row, 105 - step * row, 105 - step * row);
                } else {
                    headerGraphics.setColor(96 - step * row, 96 - step * row, 96 - step * row);
                }

                headerGraphics.drawLine(0, row, this.screenWidth, row);
            }
        } else {
            // Blue theme uses a step of 75 / rowHeight; red and green fall at half that rate,
            // giving a darker bluish bar.
            int half = this.rowHeight / 2 - 1;
            int step = 75 / this.rowHeight;

            for (int row = 0; row < this.rowHeight; ++row) {
                if (row < half) {
                    headerGraphics.setColor(60 - (step * row) / 2, 60 - (step * row) / 2, 107 - step * row);
                } else {
                    headerGraphics.setColor(56 - (step * row) / 2, 56 - (step * row) / 2, 97 - step * row);
                }

                headerGraphics.drawLine(0, row, this.screenWidth, row);
            }
        }

        // Dark line separating the header from the list below.
        headerGraphics.setColor(0, 0, 0);
        headerGraphics.drawLine(0, this.rowHeight - 1, this.screenWidth, this.rowHeight - 1);
        headerGraphics.setColor(255, 255, 255);
        headerGraphics.setFont(this.boldFont);
        if (title != null) {
            String shown = title.replace('\u00b6', '|');
            digitWidth = this.boldFont.charWidth('8');
            cut = 0;
            // Half the title width is compared with half the screen minus 5 pixels and room for
            // three '8' digits. The loop drops trailing characters until it fits but keeps at
            // least two. If the last kept character is a space it is dropped too, and the final
            // kept character gives way to "...". Example: "Hello world" measured at cut 4 has a
            // space at index 5, so the result is "Hello...".
            if (this.boldFont.substringWidth(shown, 0, shown.length()) / 2 > this.screenWidth / 2 - 5 - digitWidth * 3) {
                while (this.boldFont.substringWidth(shown, 0, shown.length() - cut) / 2 > this.screenWidth / 2 - 5 - digitWidth * 3) {
                    if (cut >= shown.length() - 2) {
                        break;
                    }

                    ++cut;
                }

                if (shown.charAt(shown.length() - 2 - cut) == ' ') {
                    ++cut;
                }

                shown = shown.substring(0, shown.length() - 1 - cut) + "...";
            }

            // Title baseline sits 7 pixels above the bar's bottom, centred on the screen.
            headerGraphics.drawString(shown, this.screenWidth / 2, this.rowHeight - 7, Graphics.BOTTOM | Graphics.HCENTER);
            if (icon > 0) {
                // With a title, the icon is right-aligned 4 pixels left of the centred title's
                // left edge.
                headerGraphics.drawImage(MenuItem.getImageAt(icon), this.screenWidth / 2 - this.boldFont.substringWidth(shown, 0, shown.length()) / 2 - 4, this.rowHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
            }
        } else if (icon > 0) {
            headerGraphics.drawImage(MenuItem.getImageAt(icon), this.screenWidth / 2, this.rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        if (rightText != null) {
            if (rightText.equals("hodiny")) {
                headerGraphics.drawImage(MenuItem.getImageAt(9), this.screenWidth - 5, this.rowHeight / 2 - 1, Graphics.VCENTER | Graphics.RIGHT);
            } else {
                headerGraphics.drawString(rightText, this.screenWidth - 5, this.rowHeight - 7, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        graphics.drawImage(header, 0, 0, Graphics.TOP | Graphics.LEFT);

        graphics.setFont(this.plainFont);
        // On the search screen of a touch device the reverse button is painted again over the
        // freshly drawn header.
        if (this.isPointerEnabled && this.screenId == 1) {
            graphics.drawImage(this.reverseButton.getImage(), this.reverseButton.getX(), this.reverseButton.getY(), 0);
        }
    }

    /**
     * Draws the bottom bar. rowHeight shrinks by 3 and listHeight grows by 6 while drawing, so the
     * bar starts 3 pixels lower and is 3 pixels shorter than a header; with listHeight =
     * screenHeight - 2 * rowHeight it ends at the screen bottom. Both fields are restored at the
     * end.
     */
    private void drawFooter(Graphics graphics, String leftText, int icon, String rightText) {
        int savedRowHeight = this.rowHeight;
        int savedListHeight = this.listHeight;
        this.rowHeight -= 3;
        this.listHeight += 6;
        graphics.setColor(50, 50, 50);
        graphics.drawLine(0, this.rowHeight + this.listHeight, this.screenWidth, this.rowHeight + this.listHeight);

        if (this.colorTheme == 0) {
            int half = this.rowHeight / 2 - 1;
            int step = 80 / this.rowHeight;

            for (int row = 0; row < this.rowHeight; ++row) {
                if (row < half) {
                    graphics.setColor(145 - step * row, 50, 50);
                } else {
                    graphics.setColor(135 - step * row, 50, 50);
                }

                graphics.drawLine(0, this.rowHeight + this.listHeight + 1 + row, this.screenWidth, this.rowHeight + this.listHeight + 1 + row);
            }
        } else if (this.colorTheme == 1) {
            int half = this.rowHeight / 2 - 1;
            int step = 80 / this.rowHeight;

            for (int row = 0; row < this.rowHeight; ++row) {
                if (row < half) {
                    graphics.setColor(145 - step * row, 145 - step * row, 145 - step * row);
                } else {
                    graphics.setColor(135 - step * row, 135 - step * row, 135 - step * row);
                }

                graphics.drawLine(0, this.rowHeight + this.listHeight + 1 + row, this.screenWidth, this.rowHeight + this.listHeight + 1 + row);
            }
        } else {
            int half = this.rowHeight / 2 - 1;
            int step = 75 / this.rowHeight;

            for (int row = 0; row < this.rowHeight; ++row) {
                if (row < half) {
                    graphics.setColor(100 - (step * row) / 2, 100 - (step * row) / 2, 147 - step * row);
                } else {
                    graphics.setColor(95 - (step * row) / 2, 95 - (step * row) / 2, 136 - step * row);
                }

                graphics.drawLine(0, this.rowHeight + this.listHeight + 1 + row, this.screenWidth, this.rowHeight + this.listHeight + 1 + row);
            }
        }

        // Left text is white bold on most screens but black plain on the search screen.
        if (this.screenId != 1) {
            graphics.setFont(this.boldFont);
            graphics.setColor(255, 255, 255);
        } else {
            graphics.setFont(this.plainFont);
            graphics.setColor(0, 0, 0);
        }

        // When both labels share the bar and do not fit with 15 pixels to spare, the left text is
        // cut from the end like the header title, keeping at least two characters and dropping a
        // trailing space, then given "...".
        if (leftText != null) {
            if (rightText != null) {
                int rightWidth = this.plainFont.stringWidth(rightText);
                int cut = 0;
                if (this.boldFont.stringWidth(leftText) + rightWidth + 15 > this.screenWidth) {
                    int ellipsisWidth = this.boldFont.stringWidth("...");

                    while (this.boldFont.substringWidth(leftText, 0, leftText.length() - cut) + ellipsisWidth + rightWidth + 15 > this.screenWidth) {
                        if (cut >= leftText.length() - 2) {
                            break;
                        }

                        ++cut;
                    }

                    if (leftText.charAt(leftText.length() - 2 - cut) == ' ') {
                        ++cut;
                    }

                    leftText = leftText.substring(0, leftText.length() - 1 - cut) + "...";
                }
            }

            graphics.drawString(leftText, 3, this.rowHeight + this.listHeight + this.rowHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
            graphics.setColor(0, 0, 0);
        }

        // A nonzero icon is centred in the bar, one pixel right of the middle.
        if (icon != 0) {
            graphics.drawImage(MenuItem.getImageAt(icon), this.screenWidth / 2 + 1, this.rowHeight + this.listHeight + this.rowHeight / 2 - 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        // Right text always uses the plain font, white on most screens and black on the search
        // screen.
        if (this.screenId != 1) {
            graphics.setFont(this.plainFont);
            graphics.setColor(255, 255, 255);
        } else {
            graphics.setFont(this.plainFont);
            graphics.setColor(0, 0, 0);
        }

        if (rightText != null) {
            graphics.drawString(rightText, this.screenWidth - 5, this.rowHeight + this.listHeight + this.rowHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
        }

        graphics.setFont(this.plainFont);
        // Restoring the saved metrics undoes the temporary adjustment so later layout sees the
        // real values.
        this.rowHeight = savedRowHeight;
        this.listHeight = savedListHeight;
    }

    /**
     * Redraws a whole PagedList screen: header, highlight, visible rows, scroll bar and footer.
     * current is a one-based item index, so the highlight sits at row current - offset and item
     * index is highlighted when index + 1 equals current. Up to pageSize + 2 items from offset are
     * drawn; rows past the list area are later covered by the footer.
     */
    private synchronized void drawMenuList(Graphics graphics, PagedList list) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.paintMode = 1;
        int offset = list.getOffset();
        int current = list.getCurrent();
        Vector items = list.getItems();
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, this.rowHeight, this.screenWidth, this.listHeight);
        this.drawHeader(graphics, list.getHeaderIcon(), list.getTitle(), list.getSubtitle());
        // The highlight is drawn only when the list has items and the current item lies after the
        // offset.
        if (list.getItems().size() > 0 && current - offset > 0) {
            graphics.setColor(50, 50, 50);
            graphics.drawRect(0, (current - offset) * this.rowHeight - 1, this.screenWidth - 2, this.rowHeight + 1);
            if (this.colorTheme == 0) {
                graphics.setColor(130, 85, 75);
            } else if (this.colorTheme == 1) {
                graphics.setColor(96, 96, 96);
            } else {
                graphics.setColor(70, 70, 110);
            }

            graphics.fillRect(1, (current - offset) * this.rowHeight + 1 - 1, this.screenWidth - 3, this.rowHeight - 1 + 1);
            graphics.setColor(170, 170, 170);
            graphics.drawLine(1, (current - offset) * this.rowHeight + this.rowHeight + 1, this.screenWidth - 1, (current - offset) * this.rowHeight + this.rowHeight + 1);
            graphics.drawLine(this.screenWidth - 1, (current - offset) * this.rowHeight + 1, this.screenWidth - 1, (current - offset) * this.rowHeight + this.rowHeight);
        }

        graphics.setColor(0, 0, 0);
        int index;
        // Screens up to 210 pixels wide use smaller indents for labels and images.
        if (this.screenWidth <= 210) {
            for (index = offset; index < ByteUtils.min(items.size(), offset + PagedList.pageSize + 2); ++index) {
                // Items with no image and an id outside 40-62 are text-only at a small indent;
                // other items draw their label further right with the image centred at the left.
                if (((MenuItem) items.elementAt(index)).getImage() == null && (((MenuItem) items.elementAt(index)).getId() < 40 || ((MenuItem) items.elementAt(index)).getId() > 62)) {
                    if (index + 1 - offset == current - offset) {
                        graphics.setColor(255, 255, 255);
                        graphics.drawString(((MenuItem) items.elementAt(index)).getLabel(), 4, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight - 6, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.setColor(0, 0, 0);
                    } else {
                        graphics.drawString(((MenuItem) items.elementAt(index)).getLabel(), 4, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight - 6, Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else {
                    if (index + 1 - offset == current - offset) {
                        graphics.setColor(255, 255, 255);
                        graphics.drawString(((MenuItem) items.elementAt(index)).getLabel(), 34, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.setColor(0, 0, 0);
                    } else {
                        graphics.drawString(((MenuItem) items.elementAt(index)).getLabel(), 34, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
                    }

                    graphics.drawImage(((MenuItem) items.elementAt(index)).getImage(), 15, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        } else {
            for (index = offset; index < ByteUtils.min(items.size(), offset + PagedList.pageSize + 2); ++index) {
                if (((MenuItem) items.elementAt(index)).getImage() == null && (((MenuItem) items.elementAt(index)).getId() < 40 || ((MenuItem) items.elementAt(index)).getId() > 62)) {
                    if (index + 1 - offset == current - offset) {
                        graphics.setColor(255, 255, 255);
                        graphics.drawString(((MenuItem) items.elementAt(index)).getLabel(), 6, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight - 6, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.setColor(0, 0, 0);
                    } else {
                        graphics.drawString(((MenuItem) items.elementAt(index)).getLabel(), 6, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight - 6, Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else {
                    if (index + 1 - offset == current - offset) {
                        graphics.setColor(255, 255, 255);
                        graphics.drawString(((MenuItem) items.elementAt(index)).getLabel(), 38, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.setColor(0, 0, 0);
                    } else {
                        graphics.drawString(((MenuItem) items.elementAt(index)).getLabel(), 38, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
                    }

                    graphics.drawImage(((MenuItem) items.elementAt(index)).getImage(), 16, (index - offset) * this.rowHeight + this.rowHeight + this.rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }

        // The scroll bar is needed only when there are more items than fit on one page.
        if (items.size() > PagedList.pageSize) {
            this.drawScrollBar(graphics, false, this.rowHeight, this.listHeight + 3, PagedList.pageSize, offset, items.size());
        }

        this.drawFooter(graphics, list.getHint(), list.getFooterIcon(), list.getHelp());
    }

    /**
     * Renders the search screen, and only when screenId is 1. Result lines from the current
     * position go into a page image one row taller than the screen, drawn at dragOffset so a
     * partial-line drag shows. Then come the header, the query field, and either the keyboard
     * button, the keyboard itself, or the footer.
     */
    public final void paintWordList(Graphics graphics, SearchResults results) {
        if (this.screenId != 1) {
            return;
        }

        this.paintMode = 7;
        Image page = Image.createImage(this.screenWidth, this.screenHeight + this.rowHeight);
        Graphics pageGraphics = page.getGraphics();

        pageGraphics.setColor(255, 255, 255);
        pageGraphics.fillRect(0, this.rowHeight, this.screenWidth, this.screenHeight);
        pageGraphics.setColor(0, 0, 0);
        int lineY = this.rowHeight + 2;
        Vector words = results.getLines();

        for (int index = results.getPosition(); index < words.size(); ++index) {
            // Lines past the screen bottom are skipped, though the loop still walks to the end of
            // the list.
            if (lineY < this.screenHeight) {
                WordEntry entry = (WordEntry) words.elementAt(index);
                // An entry without a font is a separator, drawn as a grey rule across the middle
                // of its spacing.
                if (entry.getFont() != null) {
                    pageGraphics.setFont(entry.getFont());
                    pageGraphics.drawString(entry.getLabel(), entry.getMargin(), lineY, Graphics.TOP | Graphics.LEFT);
                    lineY += entry.getSpacing();
                } else {
                    pageGraphics.setColor(150, 150, 150);
                    pageGraphics.drawLine(0, lineY + entry.getSpacing() / 2, this.screenWidth, lineY + entry.getSpacing() / 2);
                    pageGraphics.setColor(0, 0, 0);
                    lineY += entry.getSpacing();
                }
            }
        }

        // Positive offsets are clamped so no gap opens above the first line.
        if (this.dragOffset > 0) {
            this.dragOffset = 0;
        }

        graphics.drawImage(page, 0, this.dragOffset, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(this.plainFont);
        this.drawHeader(graphics, 0, null, null);
        graphics.setColor(255, 255, 255);
        // The query-field clearing writes to offscreenGraphics directly; every call in this class
        // passes that same object as graphics.
        if (this.isPointerEnabled) {
            this.offscreenGraphics.fillRect(3, 3, this.screenWidth - 6 - 3 - this.reverseButton.getWidth(), this.rowHeight - 7);
        } else {
            this.offscreenGraphics.fillRect(3, 3, this.screenWidth - 6, this.rowHeight - 7);
        }

        graphics.setFont(this.boldFont);
        graphics.setColor(0, 0, 0);
        graphics.drawString(results.getQuery(), 10, this.rowHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
        this.drawArrowIcons(graphics);
        // On touch devices with the keyboard closed, the keyboard button replaces the footer; with
        // it open the keyboard redraws itself over the lower part; otherwise the footer shows the
        // results' title, icon and timing.
        if (this.isPointerEnabled && !this.keyboardOpenFlag) {
            graphics.drawImage(this.keyboardButton.getImage(), this.keyboardButton.getX(), this.keyboardButton.getY(), 0);
            return;
        }
        if (this.keyboardOpenFlag && this.keyboard != null) {
            this.keyboard.redraw();
            return;
        }
        this.drawFooter(graphics, results.getTitle(), results.getIcon(), results.getTiming());
    }

    /**
     * Only key-only devices show the two arrow images, one at the right of the header and one just
     * below it; their order swaps with the language direction reported by isEnglish.
     */
    private void drawArrowIcons(Graphics graphics) {
        if (!this.isPointerEnabled) {
            if (this.searchResults.isEnglish()) {
                graphics.drawImage(MenuItem.getImageAt(3), this.screenWidth - 5, this.rowHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
                graphics.drawImage(MenuItem.getImageAt(4), this.screenWidth - 5, this.rowHeight + 3, Graphics.TOP | Graphics.RIGHT);
                return;
            }
            graphics.drawImage(MenuItem.getImageAt(4), this.screenWidth - 5, this.rowHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
            graphics.drawImage(MenuItem.getImageAt(3), this.screenWidth - 5, this.rowHeight + 3, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Draws a TextPager page: header and footer first, then the page's lines centred vertically
     * around the middle of the pager's area.
     */
    private void drawMessageScreen(Graphics graphics, TextPager pager) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.paintMode = 4;
        this.drawHeader(graphics, pager.getHeaderIcon(), pager.getTitle(), pager.getDescription());
        this.drawFooter(graphics, pager.getLabel(), pager.getFooterIcon(), pager.getCaption());
        int lineHeight = pager.getLineHeight();
        int pageOffset = pager.getPageOffset();
        String text = pager.getText();
        Vector offsets = pager.getLineOffsets();
        Vector kinds = pager.getLineKinds();
        int lineCount = pager.getLineCount();
        int center = pager.getTop() + pager.getHeight() / 2;
        int lines;
        // The first page centres only the lines that exist, so a short text sits in the middle;
        // later pages always lay out a full page slot.
        if (pageOffset == 0) {
            lines = ByteUtils.min(lineCount, pager.getLinesPerPage());
        } else {
            lines = pager.getLinesPerPage();
        }

        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, pager.getTop(), this.screenWidth, pager.getHeight());
        graphics.setColor(0, 0, 0);
        // An odd line count shifts the block up half a line to stay centred. Example: 3 lines of
        // 15 pixels around center 160: -1 * 3 / 2 is -1, so line tops fall at 160 - 15 - 7 = 138,
        // then 153 and 168.
        int odd = lines % 2;

        for (int line = pageOffset; line < pageOffset + lines; ++line) {
            if (line < lineCount) {
                // Each line's text starts one past offsets[line]. Kind 0 runs up to and including
                // offsets[line + 1], while kinds 1 and 2 stop one character earlier.
                switch ((Byte) kinds.elementAt(line + 1)) {
                    case 0:
                        graphics.drawSubstring(text, 1 + ((Integer) offsets.elementAt(line)).intValue(), ((Integer) offsets.elementAt(line + 1)).intValue() - ((Integer) offsets.elementAt(line)).intValue(), 7, center + (-1 * lines / 2 + line - pageOffset) * lineHeight - odd * (lineHeight / 2), Graphics.TOP | Graphics.LEFT);
                        break;
                    case 1:
                        graphics.drawSubstring(text, 1 + ((Integer) offsets.elementAt(line)).intValue(), ((Integer) offsets.elementAt(line + 1)).intValue() - ((Integer) offsets.elementAt(line)).intValue() - 1, 7, center + (-1 * lines / 2 + line - pageOffset) * lineHeight - odd * (lineHeight / 2), Graphics.TOP | Graphics.LEFT);
                        break;
                    case 2:
                        // A kind-2 line whose text equals one of two fixed strings is drawn blue;
                        // any other kind-2 line is drawn in black like kind 1.
                        if (!text.substring(1 + ((Integer) offsets.elementAt(line)).intValue(), 1 + ((Integer) offsets.elementAt(line)).intValue() + ((Integer) offsets.elementAt(line + 1)).intValue() - ((Integer) offsets.elementAt(line)).intValue() - 1).equals("www.vendor.example/odkaz1") && !text.substring(1 + ((Integer) offsets.elementAt(line)).intValue(), 1 + ((Integer) offsets.elementAt(line)).intValue() + ((Integer) offsets.elementAt(line + 1)).intValue() - ((Integer) offsets.elementAt(line)).intValue() - 1).equals("www.vendor.example/odkaz2")) {
                            graphics.drawSubstring(text, 1 + ((Integer) offsets.elementAt(line)).intValue(), ((Integer) offsets.elementAt(line + 1)).intValue() - ((Integer) offsets.elementAt(line)).intValue() - 1, 7, center + (-1 * lines / 2 + line - pageOffset) * lineHeight - odd * (lineHeight / 2), Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                        // Links are drawn in blue
                        graphics.setColor(0, 0, 255);
                        graphics.drawSubstring(text, 1 + ((Integer) offsets.elementAt(line)).intValue(), ((Integer) offsets.elementAt(line + 1)).intValue() - ((Integer) offsets.elementAt(line)).intValue() - 1, 7, center + (-1 * lines / 2 + line - pageOffset) * lineHeight - odd * (lineHeight / 2), Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        }

        graphics.setFont(this.plainFont);
        // TextPager.wrapScroll makes the scroll bar page-wise instead of line-wise.
        if (pager.getLinesPerPage() < lineCount) {
            this.drawScrollBar(graphics, TextPager.wrapScroll, this.rowHeight, this.listHeight + 3, pager.getLinesPerPage(), pageOffset, lineCount);
        }
    }

    /**
     * Draws an 8-pixel shaded track at the right edge and a 7-pixel thumb whose height is visible
     * / total of the track. Example: height 271, visible 10, offset 5, total 40 puts the thumb at
     * top + 33 with height 67. When visible + offset equals total the thumb is pinned to the
     * bottom so rounding cannot leave a gap.
     */
    private void drawScrollBar(Graphics g, boolean pageWise, int top, int height, int visible, int offset, int total) {
        if (visible < total) {
            g.setColor(0, 0, 0);
            g.drawLine(this.screenWidth - 8, top, this.screenWidth - 8, top + height - 1);
            g.setColor(85, 85, 85);
            g.drawLine(this.screenWidth - 7, top, this.screenWidth - 7, top + height - 1);
            g.setColor(130, 130, 130);
            g.drawLine(this.screenWidth - 6, top, this.screenWidth - 6, top + height - 1);
            g.setColor(180, 180, 180);
            g.drawLine(this.screenWidth - 5, top, this.screenWidth - 5, top + height - 1);
            g.setColor(220, 220, 220);
            g.drawLine(this.screenWidth - 4, top, this.screenWidth - 4, top + height - 1);
            g.setColor(240, 240, 240);
            g.drawLine(this.screenWidth - 3, top, this.screenWidth - 3, top + height - 1);
            g.drawLine(this.screenWidth - 2, top, this.screenWidth - 2, top + height - 1);
            g.drawLine(this.screenWidth - 1, top, this.screenWidth - 1, top + height - 1);
            // Page-wise mode converts to pages: total 25 with 10 per page becomes 3 pages, offset
            // 10 becomes page 1, and the thumb covers one page.
            if (pageWise) {
                if (total % visible == 0) {
                    total /= visible;
                } else {
                    total = total / visible + 1;
                }

                offset /= visible;
                visible = 1;
            }

            int thumbY;
            int thumbHeight;
            if (visible + offset == total) {
                thumbY = top + height - visible * height / total;
                thumbHeight = visible * height / total;
            } else {
                thumbY = top + offset * height / total;
                thumbHeight = visible * height / total;
            }

            // Red and grey themes use a flat thumb; the blue theme adds darker and lighter edge
            // lines.
            if (this.colorTheme == 0) {
                g.setColor(100, 0, 0);
                g.fillRect(this.screenWidth - 7, thumbY, 7, thumbHeight);
                return;
            }
            if (this.colorTheme == 1) {
                g.setColor(100, 100, 100);
                g.fillRect(this.screenWidth - 7, thumbY, 7, thumbHeight);
                return;
            }
            g.setColor(40, 40, 100);
            g.fillRect(this.screenWidth - 7, thumbY, 7, thumbHeight);
            g.setColor(25, 25, 80);
            g.drawLine(this.screenWidth - 7, thumbY + thumbHeight - 1, this.screenWidth - 7, thumbY + thumbHeight - 1);
            g.drawLine(this.screenWidth - 1, thumbY, this.screenWidth - 1, thumbY + thumbHeight - 1);
            g.setColor(65, 65, 135);
            g.drawLine(this.screenWidth - 7, thumbY, this.screenWidth - 1, thumbY);
            g.drawLine(this.screenWidth - 7, thumbY, this.screenWidth - 7, thumbY + thumbHeight - 1);
        }
    }

    /**
     * Classifies a touch by paintMode into pointerAction for pointerReleased, acting at once only
     * for menu row highlighting, keyboard touches and keyboard dismissal. It first stores -1000 in
     * the MIDlet's pendingKey, the same value keyReleased stores, and re-runs the layout if the
     * canvas height changed since the last layout.
     */
    protected final void pointerPressed(int x, int y) {
        this.pointerAction = 1;
        this.midlet.pendingKey = -1000;

        // The height check catches orientation changes the device did not report through
        // sizeChanged; rowHeight, listHeight and page size are rebuilt together.
        if (this.getHeight() != this.screenHeight) {
            this.screenWidth = this.getWidth();
            this.screenHeight = this.getHeight();
            this.offscreenImage = Image.createImage(this.screenWidth, this.screenHeight);
            this.offscreenGraphics = this.offscreenImage.getGraphics();

            if (this.fontSize == 4) {
                this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 5 + this.boldFont.getHeight() / 3, 25);
            } else {
                this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 11, 25);
            }

            this.listHeight = this.screenHeight - 2 * this.rowHeight;
            TextPager.screenWidth = this.screenWidth;
            SearchResults.screenWidth = this.screenWidth;
            PagedList.pageSize = this.listHeight / this.rowHeight;
        }

        switch (this.paintMode) {
            case 1: {
                PagedList list = (PagedList) this.screenStack.lastElement();
                // Footer taps: without a centre icon the footer splits into two halves; with one,
                // a 16-pixel middle zone maps to the centre key.
                if (y > this.rowHeight + this.listHeight - 3) {
                    if (list.getFooterIcon() == 0) {
                        if (x < this.screenWidth / 2) {
                            this.pointerAction = 21;
                            return;
                        }
                        this.pointerAction = 23;
                        return;
                    }
                    if (x < this.screenWidth / 2 - 8) {
                        this.pointerAction = 21;
                        return;
                    }
                    if (x > this.screenWidth / 2 + 8) {
                        this.pointerAction = 23;
                        return;
                    }
                    this.pointerAction = 22;
                    return;
                }

                // A touch on a row that holds an item highlights that row immediately; opening it
                // waits for a release without drag on the same row.
                if (y >= this.rowHeight && (list.getCount() - list.getOffset()) * this.rowHeight + this.rowHeight - 1 > y) {
                    this.pointerAction = 24;
                    this.dragStartY = y;
                    this.dragMoved = false;
                    list.setCurrent(list.getOffset() + y / this.rowHeight);
                    this.drawMenuList(this.offscreenGraphics, list);
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }
                break;
            }
            // On message screens a footer touch picks a half; any other touch starts a drag that
            // scrolls the text by lines.
            case 4:
                if (y > this.rowHeight + this.listHeight - 3) {
                    if (x < this.screenWidth / 2) {
                        this.pointerAction = 21;
                        return;
                    }
                    this.pointerAction = 23;
                    return;
                }

                this.pointerAction = 24;
                this.dragStartY = y;
                return;
            case 7:
                // With the keyboard open, the lower half goes to the keyboard and the reverse
                // button still works; a touch above the panel minus half a key closes the keyboard
                // with a slide and repaints the list.
                if (this.keyboardOpenFlag) {
                    if (y > this.screenHeight / 2) {
                        this.keyboard.onTouchDown(x, y);
                        return;
                    }
                    if (this.reverseButton.isHit(x, y)) {
                        this.reverseButton.onPress();
                        return;
                    }
                    if (y < this.screenHeight - this.keyboard.getPanelHeight() - this.keyboard.getKeyHeight() / 2) {
                        this.keyboard.animateSlide(false);
                        this.keyboardOpenFlag = false;
                        this.paintWordList(this.offscreenGraphics, this.searchResults);
                        this.repaint();
                        this.serviceRepaints();
                        return;
                    }
                    break;
                }

                // Zeroing flingSpeed stops a running fling at its next loop check, so touching the
                // list halts it.
                this.flingSpeed = 0;
                // When isPointerEnabled is false the footer uses a 48-pixel centre zone.
                if (y > this.rowHeight + this.listHeight - 3 && !this.isPointerEnabled) {
                    if (x < this.screenWidth / 2 - 24) {
                        this.pointerAction = 21;
                        return;
                    }
                    if (x > this.screenWidth / 2 + 24) {
                        this.pointerAction = 23;
                        return;
                    }
                    this.pointerAction = 22;
                    return;
                }

                // The keyboard button opens the on-screen keyboard only in keyboard mode,
                // otherwise the native search TextBox.
                if (this.keyboardButton.isHit(x, y)) {
                    if (this.searchResults.enabled) {
                        this.keyboardButton.onPress();
                        return;
                    }
                    this.openSearchBox();
                    return;
                }

                if (this.reverseButton.isHit(x, y)) {
                    this.reverseButton.onPress();
                    return;
                }

                // The top-right corner, 35 pixels wide and 60 high, acts as the centre key on
                // release.
                if (x > this.screenWidth - 35 && y < 60) {
                    this.pointerAction = 25;
                    return;
                }

                // Touches below the header start a list drag; touches in the header mark the query
                // field for release.
                if (y > this.rowHeight) {
                    this.pointerAction = 24;
                    this.dragStartY = y;
                    return;
                }

                this.pointerAction = 26;
                break;
            default:
                break;
        }
    }

    /**
     * Menus and message pagers scroll one row or line per rowHeight or lineHeight of finger
     * movement. The word list follows the finger pixel by pixel through dragOffset, throttled by
     * flingDelay.
     */
    protected final void pointerDragged(int x, int y) {
        switch (this.paintMode) {
            case 1:
                if (this.pointerAction == 24) {
                    PagedList list = (PagedList) this.screenStack.lastElement();
                    // Dragging down more than a row reveals earlier items; dragStartY moves to y
                    // so each further row of travel scrolls once, and the list stops at offset 0.
                    if (y - this.dragStartY > this.rowHeight) {
                        this.dragStartY = y;
                        this.dragMoved = true;
                        if (list.getOffset() > 0) {
                            list.setOffset(list.getOffset() - 1);
                            this.drawMenuList(this.offscreenGraphics, list);
                            this.repaint();
                            break;
                        }
                    } else if (this.dragStartY - y > this.rowHeight) {
                        this.dragStartY = y;
                        this.dragMoved = true;
                        // Upward scrolling stops once the last page is shown, at offset count -
                        // pageSize.
                        if (list.getOffset() < list.getCount() - PagedList.pageSize) {
                            list.setOffset(list.getOffset() + 1);
                            this.drawMenuList(this.offscreenGraphics, list);
                            this.repaint();
                        }
                    }
                    return;
                }
                break;
            case 4:
                if (this.pointerAction == 24) {
                    if (y - this.dragStartY > this.messageScreen.getLineHeight()) {
                        this.dragStartY = y;
                        if (this.messageScreen.getPageOffset() > 0) {
                            this.messageScreen.setPageOffset(this.messageScreen.getPageOffset() - 1);
                            this.dragMoved = true;
                            this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                            this.repaint();
                            return;
                        }
                        break;
                    }

                    if (this.dragStartY - y > this.messageScreen.getLineHeight()) {
                        this.dragStartY = y;
                        // The pager stops scrolling when the last line reaches the bottom of the
                        // page.
                        if (this.messageScreen.getPageOffset() < this.messageScreen.getLineCount() - this.messageScreen.getLinesPerPage()) {
                            this.dragMoved = true;
                            this.messageScreen.setPageOffset(this.messageScreen.getPageOffset() + 1);
                            this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                            this.repaint();
                            return;
                        }
                    }
                }
                break;
            case 7:
                // Only drag steps after flingDelay count, and with the keyboard open only those
                // above its panel.
                if (System.currentTimeMillis() - this.lastDragTime > this.flingDelay && this.pointerAction == 24 && (!this.keyboardOpenFlag || y < this.screenHeight - this.keyboard.getPanelHeight())) {
                    this.lastDragTime = System.currentTimeMillis();
                    this.dragOffset = y - this.dragStartY;
                    this.dragHistory[2] = this.dragHistory[1];
                    this.dragHistory[1] = this.dragHistory[0];
                    this.dragHistory[0] = this.dragOffset;
                    // flingSpeed averages the last three offsets: 12, 30 and 45 give 29.
                    this.flingSpeed = (this.dragHistory[0] + this.dragHistory[1] + this.dragHistory[2]) / 3;
                    if (this.flingSpeed > 400) {
                        this.flingSpeed = 400;
                    }

                    int lineHeight = this.offscreenGraphics.getFont().getHeight();

                    // Each whole line of travel scrolls SearchResults one line with -1 or -2, the
                    // up and down key codes, and rebases dragStartY so only the remainder stays in
                    // dragOffset.
                    while (this.dragOffset > lineHeight) {
                        this.searchResults.scroll(-1);
                        this.dragOffset -= lineHeight;
                        this.dragStartY = y;
                    }

                    while (this.dragOffset < -lineHeight) {
                        this.searchResults.scroll(-2);
                        this.dragOffset += lineHeight;
                        this.dragStartY = y;
                    }

                    this.dragMoved = true;
                    this.paintWordList(this.offscreenGraphics, this.searchResults);
                    this.keyboard.redraw();
                    // Only the area below the header is repainted, stopping above the keyboard
                    // panel when it is open.
                    if (this.keyboardOpenFlag) {
                        this.repaint(0, this.rowHeight, this.screenWidth, this.screenHeight - this.keyboard.getPanelHeight());
                    } else {
                        this.repaint(0, this.rowHeight, this.screenWidth, this.screenHeight + this.rowHeight);
                    }

                    // The time this redraw took plus 5 ms becomes the throttle for the next drag
                    // step and the fling frame delay.
                    this.flingDelay = System.currentTimeMillis() - this.lastDragTime + 5L;
                }

                if (this.keyboardOpenFlag) {
                    this.keyboard.onTouchMove(x, y);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the gesture recorded at press into a key code for dispatchKey, but only if the finger
     * is still in the same zone, so sliding off a soft key cancels it. pointerAction is cleared at
     * the end in every case.
     */
    protected final void pointerReleased(int x, int y) {
        switch (this.paintMode) {
            case 1: {
                PagedList list = (PagedList) this.screenStack.lastElement();
                if (this.pointerAction == 21 && list.getFooterIcon() == 0 && y > this.rowHeight + this.listHeight - 3 && x < this.screenWidth / 2) {
                    this.dispatchKey(-6);
                } else if (this.pointerAction == 21 && list.getFooterIcon() != 0 && y > this.rowHeight + this.listHeight - 3 && x < this.screenWidth / 2 - 8) {
                    this.dispatchKey(-6);
                } else if (this.pointerAction == 22 && list.getFooterIcon() != 0 && y > this.rowHeight + this.listHeight - 3 && x >= this.screenWidth / 2 - 8 && x <= this.screenWidth / 2 + 8) {
                    this.dispatchKey(-5);
                } else if (this.pointerAction == 23 && list.getFooterIcon() == 0 && y > this.rowHeight + this.listHeight - 3 && x > this.screenWidth / 2) {
                    this.dispatchKey(-7);
                } else if (this.pointerAction == 23 && list.getFooterIcon() != 0 && y > this.rowHeight + this.listHeight - 3 && x > this.screenWidth / 2 + 8) {
                    this.dispatchKey(-7);
                } else if (this.pointerAction == 24 && !this.dragMoved && y >= this.rowHeight && x < this.screenWidth - this.screenWidth / 7 && (list.getCount() - list.getOffset()) * this.rowHeight + this.rowHeight - 1 > y && list.getCurrent() == list.getOffset() + y / this.rowHeight && list.getFooterIcon() == 0) {
                    this.dispatchKey(-6);
                }

                this.dragMoved = false;
                break;
            }
            case 4:
                if (this.pointerAction == 21 && y > this.rowHeight + this.listHeight - 3 && x < this.screenWidth / 2) {
                    this.dispatchKey(-6);
                    break;
                }
                if (this.pointerAction == 23 && y > this.rowHeight + this.listHeight - 3 && x > this.screenWidth / 2) {
                    this.dispatchKey(-7);
                }
                break;
            case 7:
                // With the keyboard open, only releases in the lower half are forwarded to it.
                if (this.keyboardOpenFlag) {
                    if (y > this.getHeight() / 2) {
                        this.keyboard.onRelease();
                    }
                    break;
                }

                if (this.pointerAction == 21 && y > this.rowHeight + this.listHeight - 3 && x < this.screenWidth / 2 - 24) {
                    this.dispatchKey(-6);
                } else if (this.pointerAction == 22 && y > this.rowHeight + this.listHeight - 3 && x >= this.screenWidth / 2 - 24 && x <= this.screenWidth / 2 + 24) {
                    this.dispatchKey(-5);
                } else if (this.pointerAction == 23 && y > this.rowHeight + this.listHeight - 3 && x > this.screenWidth / 2 + 24) {
                    this.dispatchKey(-7);
                    // The matching keyReleased also reflows the results, as a physical key release
                    // would.
                    this.keyReleased(-7);
                } else if (this.pointerAction == 25 && x > this.screenWidth - 35 && y < 60) {
                    this.dispatchKey(-5);
                } else if (this.pointerAction == 26 && y < this.rowHeight) {
                    // A tap in the query field opens the on-screen keyboard in keyboard mode,
                    // otherwise the native TextBox.
                    if (this.searchResults.enabled) {
                        this.enterKeyboardMode();
                    } else {
                        this.openSearchBox();
                    }
                }

                this.dragStartY = y;
                // Every release on the word list enters phase 2; animateFling ends at once when
                // flingSpeed is small.
                this.phase = 2;
                this.dragMoved = false;
                break;
            default:
                break;
        }

        this.pointerAction = 0;
    }

    /**
     * Glides the word list after a release. Each frame adds flingSpeed to dragOffset, moves the
     * speed 5 toward zero, sleeps flingDelay and converts whole lines into scroll steps. Example:
     * speed 23 adds 23, 18, 13 and 8, then stops once the speed reaches 3. A touch zeroes
     * flingSpeed and ends the loop early.
     */
    private void animateFling() {
        while (this.flingSpeed > 4 || this.flingSpeed < -4) {
            this.dragOffset += this.flingSpeed;
            if (this.flingSpeed > 4) {
                this.flingSpeed -= 5;
            } else {
                this.flingSpeed += 5;
            }

            try {
                Thread.sleep(this.flingDelay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            int lineHeight = this.offscreenGraphics.getFont().getHeight();

            while (this.dragOffset > lineHeight) {
                this.searchResults.scroll(-1);
                this.dragOffset -= lineHeight;
            }

            while (this.dragOffset < -lineHeight) {
                this.searchResults.scroll(-2);
                this.dragOffset += lineHeight;
            }

            this.paintWordList(this.offscreenGraphics, this.searchResults);
            this.repaint(0, this.rowHeight, this.screenWidth, this.screenHeight);
            this.serviceRepaints();
        }

        // Back to phase 0 so run resumes the cursor blink.
        this.flingSpeed = 0;
        this.phase = 0;
    }

    /**
     * Rebuilds everything that depends on the canvas size when the size really changed or the
     * MIDlet marks a resize: back buffer, row metrics, both pagers, keyboard, buttons and results
     * width. The down-then-up dispatch redraws the current screen through its own handler and
     * leaves the position where it was when both moves are possible.
     */
    protected final void sizeChanged(int width, int height) {
        if (this.screenWidth != this.getWidth() || this.screenHeight != this.getHeight() || this.midlet.resizing) {
            this.screenWidth = this.getWidth();
            this.screenHeight = this.getHeight();
            this.offscreenImage = Image.createImage(this.screenWidth, this.screenHeight);
            this.offscreenGraphics = this.offscreenImage.getGraphics();

            if (this.fontSize == 4) {
                this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 5 + this.boldFont.getHeight() / 3, 25);
            } else {
                this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 11, 25);
            }

            this.listHeight = this.screenHeight - 2 * this.rowHeight;
            TextPager.screenWidth = this.screenWidth;
            SearchResults.screenWidth = this.screenWidth;
            PagedList.pageSize = this.listHeight / this.rowHeight;

            if (this.messageScreen != null) {
                // A new TextPager with the same content and the new rowHeight and listHeight
                // re-wraps the text for the new size.
                this.messageScreen = new TextPager(this.messageScreen.getHeaderIcon(), this.messageScreen.getTitle(), this.messageScreen.getDescription(), this.messageScreen.getLabel(), this.messageScreen.getFooterIcon(), this.messageScreen.getCaption(), this.messageScreen.getText(), this.messageScreen.getFont(), this.rowHeight, this.listHeight);
            }

            if (this.errorScreen != null) {
                this.errorScreen = new TextPager(this.errorScreen.getHeaderIcon(), this.errorScreen.getTitle(), this.errorScreen.getDescription(), this.errorScreen.getLabel(), this.errorScreen.getFooterIcon(), this.errorScreen.getCaption(), this.errorScreen.getText(), this.errorScreen.getFont(), this.rowHeight, this.listHeight);
            }

            // The keyboard must be rebuilt because it holds the old back buffer's Graphics.
            this.keyboard = new VirtualKeyboard(this.searchResults, this.offscreenGraphics, this);
            this.createKeyboardButton();
            this.createReverseButton();
            if (this.screenId == 1) {
                this.drawHeader(this.offscreenGraphics, 0, null, null);
                this.searchResults.layoutPages();
            }

            if (this.isPointerEnabled) {
                this.menuX = this.screenWidth - 9 - this.reverseButton.getWidth();
            } else {
                this.menuX = this.screenWidth - 6 - MenuItem.getImageAt(3).getWidth();
            }

            if (this.searchResults != null) {
                this.searchResults.setMaxWidth(this.menuX);
                this.searchResults.setQuery(this.searchResults.getQuery());
            }

            this.dispatchKey(-2);
            this.dispatchKey(-1);

            this.repaint();
            this.serviceRepaints();

            // The keyboard is reopened only if it was open and SearchResults is still in keyboard
            // mode.
            if (this.keyboardOpenFlag && this.searchResults != null) {
                if (this.searchResults.enabled) {
                    this.keyboard.show();
                } else {
                    this.keyboard.hide();
                    this.keyboardOpenFlag = false;
                }

                this.repaint();
                this.serviceRepaints();
            }
        }
    }

    /**
     * Normalises device-specific codes as keyPressed does. On the search screen, releasing a
     * delete key or the right soft key reflows and repaints the results. It also stores -1000 in
     * the MIDlet's pendingKey.
     */
    public final void keyReleased(int keyCode) {
        this.midlet.pendingKey = -1000;
        int key = keyCode;
        // Some devices report -6 for the down direction; getGameAction detects that and turns it
        // into -2.
        if (keyCode == -6) {
            try {
                if (this.getGameAction(keyCode) == Canvas.DOWN) {
                    key = -2;
                }
            } catch (Exception e) {
            }
        }

        // Device codes -21 and -10 become the left soft key -6, -20 the select key -5, -22 the
        // right soft key -7, -8 and -9999 the clear key -11, and -30 and -31 up and down.
        if (keyCode == -21) {
            key = -6;
        }

        if (keyCode == -10) {
            key = -6;
        }

        if (keyCode == -20) {
            key = -5;
        }

        if (keyCode == -22) {
            key = -7;
        }

        if (keyCode == -9999) {
            key = -11;
        }

        if (keyCode == -8) {
            key = -11;
        }

        if (keyCode == -30) {
            key = -1;
        }

        if (keyCode == -31) {
            key = -2;
        }

        if (this.screenId == 1 && (key == -11 || key == -7 || key == -3 || key == 8 || key == 42)) {
            this.searchResults.layoutPages();
            this.paintWordList(this.offscreenGraphics, this.searchResults);
            this.repaint();
            this.serviceRepaints();
        }
    }

    /**
     * Ignores keys while a touch gesture is in progress. Scrolling and deleting keys start the
     * MIDlet's worker thread with pendingKey set, unless one is still alive, and re-run the layout
     * if the height changed. The normalised key then goes to dispatchKey.
     */
    public final void keyPressed(int keyCode) {
        int key = keyCode;
        // Same normalisation as keyReleased, so press and release agree on the key.
        if (keyCode == -6) {
            try {
                if (this.getGameAction(keyCode) == Canvas.DOWN) {
                    key = -2;
                }
            } catch (Exception e) {
            }
        }

        if (keyCode == -21) {
            key = -6;
        }

        if (keyCode == -10) {
            key = -6;
        }

        if (keyCode == -20) {
            key = -5;
        }

        if (keyCode == -22) {
            key = -7;
        }

        if (keyCode == -9999) {
            key = -11;
        }

        if (keyCode == -8) {
            key = -11;
        }

        if (keyCode == -30) {
            key = -1;
        }

        if (keyCode == -31) {
            key = -2;
        }

        if (this.pointerAction == 0) {
            if (key == -1 || key == -2 || key == -11 || key == -7 || key == 8 || key == -3 || key == 42) {
                if (!this.midlet.worker.isAlive()) {
                    this.midlet.pendingKey = key;
                    this.midlet.worker = new Thread(this.midlet);
                    this.midlet.worker.start();
                }

                if (this.getHeight() != this.screenHeight) {
                    this.screenWidth = this.getWidth();
                    this.screenHeight = this.getHeight();
                    this.offscreenImage = Image.createImage(this.screenWidth, this.screenHeight);
                    this.offscreenGraphics = this.offscreenImage.getGraphics();

                    if (this.fontSize == 4) {
                        this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 5 + this.boldFont.getHeight() / 3, 25);
                    } else {
                        this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 11, 25);
                    }

                    this.listHeight = this.screenHeight - 2 * this.rowHeight;
                    TextPager.screenWidth = this.screenWidth;
                    SearchResults.screenWidth = this.screenWidth;
                    PagedList.pageSize = this.listHeight / this.rowHeight;
                }
            }

            this.dispatchKey(key);
        }
    }

    /**
     * Routes a normalised key code by screenId: 0 start pager, 1 search, 10 main menu, 11 and 40
     * info pagers that return to the menu, 20 font size list, 100 purchase offer, 104 password
     * prompt, 1000 error screen where the left or select key exits.
     */
    public final void dispatchKey(int keyCode) {
        switch (this.screenId) {
            case 0:
                this.handleStartKey(keyCode);
                return;
            case 1:
                this.handleSearchKey(keyCode);
                return;
            case 10:
                this.handleMenuKey(keyCode);
                return;
            case 11:
                switch (keyCode) {
                    case -11:
                    case -7:
                    case -6:
                    case -5:
                        this.drawMenuList(this.offscreenGraphics, (PagedList) this.screenStack.lastElement());
                        // Direction -1 slides the menu back in from the left.
                        this.changeScreen(10, -1);
                        return;
                    case -2:
                    case -1:
                        this.messageScreen.scroll(keyCode);
                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.repaint();
                        return;
                    default:
                        return;
                }
            case 20:
                switch (keyCode) {
                    case -11:
                    case -7:
                        // Backing out of the font list pops it and redraws the main menu without
                        // changing the size.
                        this.screenStack.removeElementAt(this.screenStack.size() - 1);
                        this.drawMenuList(this.offscreenGraphics, (PagedList) this.screenStack.lastElement());
                        this.changeScreen(10, -1);
                        return;
                    case -6:
                    case -5:
                        // current is one-based, so rows 1-5 select font sizes 0-4.
                        switch (((PagedList) this.screenStack.lastElement()).getCurrent()) {
                            case 1:
                                this.fontSize = 0;
                                break;
                            case 2:
                                this.fontSize = 1;
                                break;
                            case 3:
                                this.fontSize = 2;
                                break;
                            case 4:
                                this.fontSize = 3;
                                break;
                            case 5:
                                this.fontSize = 4;
                                break;
                            default:
                                break;
                        }

                        // Fonts, row metrics and page size are rebuilt together, as in the
                        // constructor, before the parent menu is redrawn with them and the choice
                        // is saved.
                        this.plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, ByteUtils.fontSizeFor(this.fontSize));
                        this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, ByteUtils.fontSizeFor(this.fontSize));
                        this.searchResults.setBodyFont(this.plainFont);
                        this.searchResults.setTitleFont(this.boldFont);

                        if (this.fontSize == 4) {
                            this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 5 + this.boldFont.getHeight() / 3, 25);
                        } else {
                            this.rowHeight = ByteUtils.max(this.boldFont.getHeight() + 11, 25);
                        }

                        this.listHeight = this.screenHeight - 2 * this.rowHeight;
                        TextPager.screenWidth = this.screenWidth;
                        SearchResults.screenWidth = this.screenWidth;
                        PagedList.pageSize = this.listHeight / this.rowHeight;
                        this.screenStack.removeElementAt(this.screenStack.size() - 1);
                        this.drawMenuList(this.offscreenGraphics, (PagedList) this.screenStack.lastElement());
                        this.changeScreen(10, -1);
                        this.licenseManager.saveSettings();
                        return;
                    case -2:
                    case -1:
                        ((PagedList) this.screenStack.lastElement()).move(keyCode);
                        this.drawMenuList(this.offscreenGraphics, (PagedList) this.screenStack.lastElement());
                        this.repaint();
                        return;
                    default:
                        return;
                }
            case 40:
                switch (keyCode) {
                    case -11:
                    case -7:
                    case -6:
                    case -5:
                        this.drawMenuList(this.offscreenGraphics, (PagedList) this.screenStack.lastElement());
                        this.changeScreen(10, 0);
                        return;
                    case -2:
                    case -1:
                        this.messageScreen.scroll(keyCode);
                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.repaint();
                        return;
                    default:
                        return;
                }
            case 100:
                switch (keyCode) {
                    case -11:
                    case -7:
                        // Declining the offer returns to search with a fresh animation thread; -4
                        // redraws the query and the results.
                        this.screenId = 1;
                        this.thread = new Thread(this);
                        this.thread.start();
                        this.handleSearchKey(-4);
                        return;
                    case -6:
                    case -5: {
                        // Image 9 is drawn over the offer before the send starts, so something
                        // changes while sending.
                        this.offscreenGraphics.drawImage(MenuItem.getImageAt(9), this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                        this.repaint();
                        this.serviceRepaints();
                        String[] info = getSmsInfo();
                        String reply;
                        String text;
                        // After a successful send, countries other than US and XX count as
                        // activated at once. US and XX wait for a password reply on screen 104,
                        // where the right key now exits.
                        if (this.sendActivationSms(info[0], info[1])) {
                            if (!getSmsInfo()[3].equals("US") && !getSmsInfo()[3].equals("XX")) {
                                this.passwordCheckPending = false;
                                this.smsFailed = false;
                                this.activated = true;
                                this.licenseManager.saveSettings();
                                this.messageScreen = new TextPager(0, this.infoLabel, null, this.okLabel, 0, null, "Thanks. Enjoy.", this.plainFont, this.rowHeight, this.listHeight);
                                this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                                this.changeScreen(0, 1);
                                return;
                            }
                            this.passwordCheckPending = true;
                            this.licenseManager.saveSettings();
                            this.wrongPasswordShown = true;
                            reply = "";
                            if (info[3].equals("US")) {
                                reply = "'Y' ";
                            }

                            this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, this.exitLabel, "You should receive text message asking you to reply " + reply + "to confirm the transaction." + this.lineBreak + this.lineBreak + "After replying you will receive another text message with a password immediately." + this.lineBreak + "Please retype the password now to activate full version." + this.lineBreak + this.lineBreak + "support@vendor.example", this.plainFont, this.rowHeight, this.listHeight);
                            this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                            this.changeScreen(104, 1);
                            return;
                        }
                        // After a failed send, countries outside the listed set get manual sending
                        // instructions and the password prompt. For the listed set the app
                        // suggests enabling messaging permissions and offers a retry on screen
                        // 100.
                        if (!info[3].equals("US") && !info[3].equals("XX")) {
                            if (!info[3].equals("PE") && !info[3].equals("IN") && !info[3].equals("LU") && !info[3].equals("ME") && !info[3].equals("MK") && !info[3].equals("BO") && !info[3].equals("EC") && !info[3].equals("JO") && !info[3].equals("AE") && !info[3].equals("QA") && !info[3].equals("GE")) {
                                this.smsFailed = true;
                                this.licenseManager.saveSettings();
                                text = "Cound not send the message" + this.lineBreak + this.lineBreak + "Please exit this app and send sms" + this.lineBreak + "'" + info[0] + " " + this.activationCode + "' (without quotes) to number " + info[1] + " manually." + this.lineBreak + this.lineBreak + "In response you will receive sms with password immediately." + this.lineBreak + this.lineBreak + "Please retype the password now to activate full (A-Z) functionality of this app forever. One time price " + info[2] + "" + this.lineBreak + this.lineBreak + "support@vendor.example";
                                this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, this.backLabel, text, this.plainFont, this.rowHeight, this.listHeight);
                                this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                                this.changeScreen(104, 0);
                                return;
                            }
                            this.messageScreen = new TextPager(0, this.infoLabel, null, this.yesLabel, 0, this.noLabel, "Could not send the message." + this.lineBreak + this.lineBreak + "Please exit this app, enable 'Messaging permissions'  in the properties of this app and try again." + this.lineBreak + "Try again now?", this.plainFont, this.rowHeight, this.listHeight);
                            this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                            this.changeScreen(100, 0);
                            return;
                        }
                        // For US and XX a failed send is saved as smsFailed, so the next start
                        // opens the password prompt.
                        this.smsFailed = true;
                        this.licenseManager.saveSettings();
                        reply = "";
                        if (info[3].equals("US")) {
                            reply = "'Y' ";
                        }

                        text = "Cound not send the message" + this.lineBreak + this.lineBreak + "Please exit this app and send text message" + this.lineBreak + "'" + info[0] + " " + this.activationCode + "' (without quotes) to number " + info[1] + " manually." + this.lineBreak + this.lineBreak + "After replying " + reply + "you will receive text message with password in reponse." + this.lineBreak + this.lineBreak + "Please retype the password now to activate full (A-Z) functionality of this app forever. One time price " + info[2] + "" + this.lineBreak + this.lineBreak + "support@vendor.example";
                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.inputLabel, 0, this.backLabel, text, this.plainFont, this.rowHeight, this.listHeight);
                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.changeScreen(104, 0);
                        return;
                    }
                    case -2:
                    case -1:
                        this.messageScreen.scroll(keyCode);
                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.repaint();
                        return;
                    default:
                        return;
                }
            case 104:
                switch (keyCode) {
                    case -11:
                    case -7:
                        // If the search screen was never built, the right key starts it through
                        // handleStartKey instead.
                        if (this.searchResults == null) {
                            this.handleStartKey(-5);
                            return;
                        }
                        if (this.wrongPasswordShown) {
                            this.midlet.notifyDestroyed();
                            return;
                        }

                        this.screenId = 1;
                        this.thread = new Thread(this);
                        this.thread.start();
                        this.handleSearchKey(-4);
                        break;
                    case -6:
                    case -5:
                        // Password entry of up to 32 characters with constraint 0 (TextField.ANY);
                        // commandAction checks it while screenId is still 104.
                        this.searchBox = new TextBox("Password", (String) null, 32, 0);
                        this.searchBox.addCommand(this.okCommand);
                        this.searchBox.addCommand(this.backCommand);
                        this.searchBox.setCommandListener(this);
                        this.midlet.display.setCurrent(this.searchBox);
                        return;
                    case -2:
                    case -1:
                        this.messageScreen.scroll(keyCode);
                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.repaint();
                        return;
                    default:
                        break;
                }
                break;
            case 1000:
                // On the error screen only the left or select key does anything: it ends the
                // MIDlet.
                if (keyCode == -6 || keyCode == -5) {
                    this.midlet.notifyDestroyed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any soft key or clear key builds an empty SearchResults and enters the search screen,
     * starting a new animation thread; up and down scroll the start pager.
     */
    private void handleStartKey(int keyCode) {
        switch (keyCode) {
            case -11:
            case -7:
            case -6:
            case -5:
                this.searchResults = new SearchResults("", "Menu", 0, "Clear", this.listHeight, this.plainFont, this.boldFont, this.screenWidth, false);
                this.searchResults.setMaxWidth(this.menuX);
                this.screenId = 1;
                this.paintWordList(this.offscreenGraphics, this.searchResults);
                this.changeScreen(1, 0);
                this.keyboard = new VirtualKeyboard(this.searchResults, this.offscreenGraphics, this);
                this.phase = 0;
                this.thread = new Thread(this);
                this.thread.start();
                // On touch devices the keyboard is shown at once in keyboard mode; otherwise its
                // open flag is dropped.
                if (this.keyboardOpenFlag) {
                    if (this.searchResults.enabled) {
                        this.keyboard.redraw();
                        this.keyboard.show();
                        return;
                    }
                    this.keyboard.hide();
                    this.keyboardOpenFlag = false;
                }
                break;
            case -2:
            case -1:
                this.messageScreen.scroll(keyCode);
                this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                this.repaint();
                return;
            default:
                break;
        }
    }

    private void handleSearchKey(int keyCode) {
        switch (keyCode) {
            case -11:
            case -7:
            case -3:
            case 8:
            case 42:
                // Delete keys remove the last query character and end any multi-tap cycle; with an
                // empty query they do nothing.
                if (this.searchResults.getQuery().length() > 0) {
                    this.searchResults.setQuery(this.searchResults.getQuery().substring(0, this.searchResults.getQuery().length() - 1));
                    this.charCycleIndex = 0;
                    this.phase = 0;
                    this.updateSearchText(false);
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }
                break;
            case -6:
                // The left soft key stops the animation thread and pushes the main menu; touch
                // devices omit the Reverse entry because they have an on-screen reverse button.
                this.runState = 2;
                if (!this.isPointerEnabled) {
                    this.screenStack.addElement(new PagedList(0, "wordbook", null, this.selectLabel, 0, this.backLabel, new MenuItem[]{new MenuItem(5, "Reverse"), new MenuItem(11, "Back to Dictionary"), new MenuItem(12, "Download more"), new MenuItem(15, "Send this app to..."), new MenuItem(10, "Font size"), new MenuItem(7, "About"), new MenuItem(8, "Quit")}));
                } else {
                    this.screenStack.addElement(new PagedList(0, "wordbook", null, this.selectLabel, 0, this.backLabel, new MenuItem[]{new MenuItem(11, "Back to Dictionary"), new MenuItem(12, "Download more"), new MenuItem(15, "Send this app to..."), new MenuItem(10, "Font size"), new MenuItem(7, "About"), new MenuItem(8, "Quit")}));
                }

                // menuPosition holds the last chosen row; moving down menuPosition - 1 times
                // highlights it again.
                for (int step = 1; step < this.menuPosition; ++step) {
                    ((PagedList) this.screenStack.lastElement()).move(-2);
                }

                this.screenId = 10;
                this.drawMenuList(this.offscreenGraphics, (PagedList) this.screenStack.lastElement());
                this.changeScreen(10, 0);
                return;
            case -5:
                // The select key toggles the search direction, closes the keyboard if the new mode
                // has none, then fully refreshes.
                this.searchResults.switchLanguage();
                if (!this.searchResults.enabled && this.keyboardOpenFlag) {
                    this.keyboard.hide();
                    this.keyboardOpenFlag = false;
                }

                this.handleSearchKey(-4);
                return;
            // Full refresh: ends multi-tap, redraws the query without highlight, reflows and
            // repaints the results.
            case -4:
                this.charCycleIndex = 0;
                this.phase = 0;
                this.updateSearchText(false);
                this.searchResults.layoutPages();
                this.paintWordList(this.offscreenGraphics, this.searchResults);
                this.repaint();
                this.serviceRepaints();
                return;
            case -2:
            case -1:
                // A pending multi-tap character is committed before scrolling, so the list
                // reflects it.
                if (this.phase == 1) {
                    this.handleSearchKey(-4);
                }

                this.searchResults.scroll(keyCode);
                this.paintWordList(this.offscreenGraphics, this.searchResults);
                this.repaint();
                return;
            case 32:
            case 35:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122: {
                // Outside the trial only words beginning A-F are allowed until the app is activated
                if ((ByteUtils.stripNonLetters(this.searchResults.getQuery()).trim().length() == 0 && this.searchResults.enabled && keyCode != 50 && keyCode != 51 && (keyCode < 97 || keyCode > 102) && (keyCode < 65 || keyCode > 70) || !this.searchResults.enabled && this.menuDepth > 4) && !this.activated && getSmsInfo() != null) {
                    // Reached only while unactivated with SMS available: either an empty query in
                    // keyboard mode gets a key other than 2, 3, a-f or A-F, or more than four
                    // TextBox searches were made. Later letters of a word are not checked here.
                    // Setting runState to 2 stops the cursor thread while the offer is shown.
                    this.runState = 2;
                    String[] smsInfo = getSmsInfo();
                    String reason;
                    if (this.searchResults.enabled) {
                        reason = "Only words beginning A-F are enabled now.";
                    } else {
                        reason = "Trial mode expired.";
                    }
                    String offer = reason + this.lineBreak + this.lineBreak + "Activate unlimited version by sending sms '" + smsInfo[0] + "' to " + smsInfo[1] + " price " + smsInfo[2] + "?" + this.lineBreak + this.lineBreak + "Click 'Yes' to continue.";
                    // The country code selects extra terms appended to the offer; other countries
                    // use SmsConfig.getNote when it has a note for them.
                    if (getSmsInfo()[3].equals("FR")) {
                        this.messageScreen = new TextPager(2, null, null, this.yesLabel, 0, this.noLabel, offer + this.lineBreak + this.lineBreak + this.lineBreak + "Support:" + this.lineBreak + "support@vendor.example" + this.lineBreak + "+330000000000", this.plainFont, this.rowHeight, this.listHeight);
                    } else if (getSmsInfo()[3].equals("GB")) {
                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.yesLabel, 0, this.noLabel, offer + this.lineBreak + this.lineBreak + this.lineBreak + "Standard network rates for sending sms may apply. This is one time final fee. This is not a subsription service." + this.lineBreak + this.lineBreak + "Service promoted by:" + this.lineBreak + "vendor.example" + this.lineBreak + "Example House" + this.lineBreak + "Sample Business Park" + this.lineBreak + "Sampletown" + this.lineBreak + "AB1 2CD" + this.lineBreak + this.lineBreak + "Support:" + this.lineBreak + "support@vendor.example" + this.lineBreak + "01000000000", this.plainFont, this.rowHeight, this.listHeight);
                    } else if (getSmsInfo()[3].equals("US")) {
                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.yesLabel, 0, this.noLabel, offer + this.lineBreak + this.lineBreak + this.lineBreak + "Complete terms:" + this.lineBreak + "Cost is " + smsInfo[2] + ". Standard message rates for sending sms may apply. This is not a subscription service. The charge will be billed to your wireless phone bill or deducted from your prepaid balance. You confirm you have read and agree to this Terms and Conditions, and are the owner of the phone. If you are under 18, you confirm that you have parental permission to incur this charge. Supported carriers: AT&T, Sprint, T-mobile, Verizon, Alltel, Cingular, Dobson, Nextel, Boost, Virgin mobile, Cricket, US Cellular. For more information text HELP to 55555 or call us toll free at 1(800)555-0100. ", this.plainFont, this.rowHeight, this.listHeight);
                    } else if (getSmsInfo()[3].equals("CA")) {
                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.yesLabel, 0, this.noLabel, offer + this.lineBreak + this.lineBreak + this.lineBreak + "Complete terms:" + this.lineBreak + "Cost is " + smsInfo[2] + ". Standard message rates for sending sms may apply. The charge will be billed to your wireless phone bill or deducted from your prepaid balance. You confirm you have read and agreed to these Terms and Conditions, and are the owner of the phone or have permission of the owner to incur this charge. If you are under 18, you confirm that you have parental permission and consent to incur this charge. Supported Carriers Include: Aliant Mobility, Bell Mobility, Fido, MTS, Northern Tel Mobility, Rogers Wireless, SaskTel Mobility, T\u00e9l\u00e9bec Mobilit\u00e9, TELUS Mobility and Virgin Mobile Canada. For more information text \u2018HELP\u2019, \u2018AIDE\u2019 or \u2018INFO\u2019 to short code 55556 or call us toll free at +1 800 555 0199.", this.plainFont, this.rowHeight, this.listHeight);
                    } else if (SmsConfig.getNote(getSmsInfo()[3]) == null) {
                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.yesLabel, 0, this.noLabel, offer, this.plainFont, this.rowHeight, this.listHeight);
                    } else {
                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.yesLabel, 0, this.noLabel, offer + this.lineBreak + this.lineBreak + this.lineBreak + SmsConfig.getNote(getSmsInfo()[3]), this.plainFont, this.rowHeight, this.listHeight);
                    }

                    this.screenId = 100;
                    this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                    this.changeScreen(100, 1);
                    // The first time the offer appears, that fact is saved.
                    if (!this.trialNoticeShown) {
                        this.trialNoticeShown = true;
                        this.licenseManager.saveSettings();
                    }
                    return;
                }

                // Outside keyboard mode any typed key opens the native search box instead.
                if (!this.searchResults.enabled) {
                    this.openSearchBox();
                    return;
                }

                boolean highlightLast = true;
                // Digits and '#' go through multi-tap; a space or ASCII letter from a full
                // keyboard is appended directly and refreshes results at once.
                if (keyCode != 32 && (keyCode < 97 || keyCode > 122) && (keyCode < 65 || keyCode > 90)) {
                    // Multi-tap input on the numeric keypad
                    if (this.phase == 0) {
                        // The first press of a cycle appends its first character and enters phase
                        // 1, so run commits it after 800 ms idle.
                        this.lastTickTime = (new Date()).getTime();
                        this.charCycleIndex = 0;
                        this.searchResults.setQuery(this.searchResults.getQuery() + this.charForKey(keyCode));
                        this.phase = 1;
                    } else if (this.phase == 1) {
                        // In phase 1 the same key replaces the last character with the next in its
                        // cycle, while a different key restarts the cycle and appends. Example: 2,
                        // 2, 3 gives "a", then "b", then "bd".
                        if (this.searchResults.getQuery().length() > 0 && this.lastKeyCode == keyCode) {
                            this.searchResults.setQuery(this.searchResults.getQuery().substring(0, this.searchResults.getQuery().length() - 1));
                        } else {
                            this.charCycleIndex = 0;
                        }

                        this.lastTickTime = (new Date()).getTime();
                        this.searchResults.setQuery(this.searchResults.getQuery() + this.charForKey(keyCode));
                    }
                } else {
                    this.searchResults.setQuery(this.searchResults.getQuery() + (char) keyCode);
                    this.resetSearchView();
                    highlightLast = false;
                }

                // With highlightLast the uncommitted multi-tap character gets a grey box behind
                // it.
                this.updateSearchText(highlightLast);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acts on the main menu. Back returns to search; select runs the highlighted row, whose number
     * is shifted by one on touch devices so the cases match the key-only menu that starts with
     * Reverse.
     */
    private void handleMenuKey(int keyCode) {
        switch (keyCode) {
            case -11:
            case -7:
                this.screenStack.removeElementAt(this.screenStack.size() - 1);
                this.screenId = 1;
                this.thread = new Thread(this);
                this.thread.start();
                this.handleSearchKey(-4);
                if (this.keyboardOpenFlag) {
                    if (this.searchResults.enabled) {
                        this.keyboard.show();
                        return;
                    }
                    this.keyboard.hide();
                    this.keyboardOpenFlag = false;
                }
                break;
            case -6:
            case -5: {
                int selected = ((PagedList) this.screenStack.lastElement()).getCurrent();
                // The stored position is the unshifted row, matching how handleSearchKey
                // re-highlights it.
                this.menuPosition = (byte) selected;
                // Pointer devices have no "Reverse" entry, so the items shift by one
                if (this.isPointerEnabled) {
                    ++selected;
                }

                switch (selected) {
                    case 1:
                        this.searchResults.switchLanguage();
                        this.screenStack.removeElementAt(this.screenStack.size() - 1);
                        this.screenId = 1;
                        this.thread = new Thread(this);
                        this.thread.start();
                        this.handleSearchKey(-4);
                        // On touch devices the buttons are rebuilt and the screen re-laid out, as
                        // in sizeChanged, after the direction switch.
                        if (this.isPointerEnabled) {
                            this.createKeyboardButton();
                            this.createReverseButton();
                            if (this.screenId == 1) {
                                this.drawHeader(this.offscreenGraphics, 0, null, null);
                                this.searchResults.layoutPages();
                            }

                            this.dispatchKey(-2);
                            this.dispatchKey(-1);
                            this.repaint();
                            this.serviceRepaints();
                            if (this.keyboardOpenFlag) {
                                if (this.searchResults.enabled) {
                                    this.keyboard.show();
                                } else {
                                    this.keyboard.hide();
                                    this.keyboardOpenFlag = false;
                                }

                                this.repaint();
                                this.serviceRepaints();
                                return;
                            }
                        }
                        break;
                    case 2:
                        // Back to Dictionary behaves exactly like the back key.
                        this.handleMenuKey(-11);
                        return;
                    case 3:
                        try {
                            // Asks the platform to open a web page; any failure is ignored and the
                            // menu stays.
                            this.midlet.platformRequest("http://www.vendor.example");
                        } catch (Exception e) {
                        }
                        return;
                    case 4:
                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.okLabel, 0, null, "This is easy." + this.lineBreak + this.lineBreak + "Just tell your friend to visit www.vendor.example using his/hers phone browser to download this dictionary.", this.plainFont, this.rowHeight, this.listHeight);
                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.changeScreen(11, 1);
                        return;
                    case 5:
                        // The font list opens with the current size highlighted by moving down
                        // fontSize times from the first row.
                        this.screenStack.addElement(new PagedList(0, "Font size", null, this.selectLabel, 0, this.backLabel, new MenuItem[]{new MenuItem(0, "Very small"), new MenuItem(0, "Small"), new MenuItem(0, "Medium"), new MenuItem(0, "Large"), new MenuItem(0, "Very large")}));
                        if (this.fontSize == 1) {
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                        } else if (this.fontSize == 2) {
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                        } else if (this.fontSize == 3) {
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                        } else if (this.fontSize == 4) {
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                            ((PagedList) this.screenStack.lastElement()).move(-2);
                        }

                        this.drawMenuList(this.offscreenGraphics, (PagedList) this.screenStack.lastElement());
                        this.changeScreen(20, 1);
                        return;
                    case 6: {
                        String about = "Wordbook" + this.lineBreak + "Version 1.8" + this.lineBreak + this.lineBreak + "Download more dictionaries at" + this.lineBreak + "www.vendor.example" + this.lineBreak + this.lineBreak + "Want to suggest a new feature?" + this.lineBreak + "Contact us at: feedback@vendor.example" + this.lineBreak + this.lineBreak + "Produced by Sample Media ltd" + this.lineBreak + this.lineBreak + MenuItem.termsText;

                        this.messageScreen = new TextPager(0, this.infoLabel, null, this.okLabel, 0, null, about, this.plainFont, this.rowHeight, this.listHeight);
                        this.drawMessageScreen(this.offscreenGraphics, this.messageScreen);
                        this.changeScreen(40, 1);
                        return;
                    }
                    case 7:
                        // Settings are saved before the MIDlet ends.
                        this.licenseManager.saveSettings();
                        this.midlet.notifyDestroyed();
                        break;
                    default:
                        break;
                }
                return;
            }
            case -2:
            case -1:
                ((PagedList) this.screenStack.lastElement()).move(keyCode);
                this.drawMenuList(this.offscreenGraphics, (PagedList) this.screenStack.lastElement());
                this.repaint();
                return;
            default:
                break;
        }
    }

    /**
     * Redraws only the query field in the back buffer. Without highlight it shows the plain query;
     * with highlight it puts a grey box behind the last character and does nothing for an empty
     * query. Example: for query "ca" the box starts at 10 + width("c") and is width("a") wide.
     */
    private void updateSearchText(boolean highlightLast) {
        if (!highlightLast) {
            this.offscreenGraphics.setColor(255, 255, 255);
            if (this.isPointerEnabled) {
                this.offscreenGraphics.fillRect(3, 3, this.screenWidth - 6 - 3 - this.reverseButton.getWidth(), this.rowHeight - 7);
            } else {
                this.offscreenGraphics.fillRect(3, 3, this.screenWidth - 6, this.rowHeight - 7);
            }

            this.drawArrowIcons(this.offscreenGraphics);
            this.offscreenGraphics.setFont(this.boldFont);
            this.offscreenGraphics.setColor(0, 0, 0);
            this.offscreenGraphics.drawString(this.searchResults.getQuery(), 10, this.rowHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
            this.repaint();
            this.serviceRepaints();
        } else if (this.searchResults.getQuery().length() > 0) {
            this.offscreenGraphics.setColor(255, 255, 255);
            if (this.isPointerEnabled) {
                this.offscreenGraphics.fillRect(3, 3, this.screenWidth - 6 - 3 - this.reverseButton.getWidth(), this.rowHeight - 7);
            } else {
                this.offscreenGraphics.fillRect(3, 3, this.screenWidth - 6, this.rowHeight - 7);
            }

            this.drawArrowIcons(this.offscreenGraphics);
            this.offscreenGraphics.setColor(150, 150, 150);
            int lastCharX = 10 + this.boldFont.substringWidth(this.searchResults.getQuery(), 0, this.searchResults.getQuery().length() - 1);
            int lastCharWidth = this.boldFont.substringWidth(this.searchResults.getQuery(), this.searchResults.getQuery().length() - 1, 1);
            this.offscreenGraphics.fillRect(lastCharX, 5, lastCharWidth, this.rowHeight - 11);
            this.offscreenGraphics.setFont(this.boldFont);
            this.offscreenGraphics.setColor(0, 0, 0);
            this.offscreenGraphics.drawString(this.searchResults.getQuery(), 10, this.rowHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
            this.repaint();
            this.serviceRepaints();
        }
    }

    /**
     * Returns the next character in the multi-tap cycle for keys 0-9 and '#', advancing
     * charCycleIndex. A cycle wraps to index 1, not 0, because 0 only marks a fresh start.
     * Example: key 4 gives g, h, i, í, 4, then g again. Keys without a cycle return a space.
     */
    private String charForKey(int keyCode) {
        this.lastKeyCode = keyCode;
        if (keyCode == 49) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return " ";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return ".";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return ",";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "?";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "!";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 6;
                return "'";
            }

            if (this.charCycleIndex == 6) {
                this.charCycleIndex = 7;
                return "-";
            }

            if (this.charCycleIndex == 7) {
                this.charCycleIndex = 8;
                return "+";
            }

            if (this.charCycleIndex == 8) {
                this.charCycleIndex = 9;
                return "(";
            }

            if (this.charCycleIndex == 9) {
                this.charCycleIndex = 10;
                return ")";
            }

            if (this.charCycleIndex == 10) {
                this.charCycleIndex = 11;
                return "/";
            }

            if (this.charCycleIndex == 11) {
                this.charCycleIndex = 12;
                return "*";
            }

            if (this.charCycleIndex == 12) {
                this.charCycleIndex = 13;
                return "#";
            }

            if (this.charCycleIndex == 13) {
                this.charCycleIndex = 14;
                return "1";
            }

            if (this.charCycleIndex == 14) {
                this.charCycleIndex = 1;
                return " ";
            }
        } else if (keyCode == 50) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return "a";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "b";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "c";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "\u00e5";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "\u00e4";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 6;
                return "\u0107";
            }

            if (this.charCycleIndex == 6) {
                this.charCycleIndex = 7;
                return "\u00e7";
            }

            if (this.charCycleIndex == 7) {
                this.charCycleIndex = 8;
                return "\u0393";
            }

            if (this.charCycleIndex == 8) {
                this.charCycleIndex = 9;
                return "2";
            }

            if (this.charCycleIndex == 9) {
                this.charCycleIndex = 1;
                return "a";
            }
        } else if (keyCode == 51) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return "d";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "e";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "f";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "\u00e9";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "\u0394";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 6;
                return "\u03a6";
            }

            if (this.charCycleIndex == 6) {
                this.charCycleIndex = 7;
                return "3";
            }

            if (this.charCycleIndex == 7) {
                this.charCycleIndex = 1;
                return "d";
            }
        } else if (keyCode == 52) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return "g";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "h";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "i";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "\u00ed";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "4";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 1;
                return "g";
            }
        } else if (keyCode == 53) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return "j";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "k";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "l";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "\u039b";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "5";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 1;
                return "j";
            }
        } else if (keyCode == 54) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return "m";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "n";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "o";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "\u00f1";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "\u00f6";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 6;
                return "\u00f3";
            }

            if (this.charCycleIndex == 6) {
                this.charCycleIndex = 7;
                return "6";
            }

            if (this.charCycleIndex == 7) {
                this.charCycleIndex = 1;
                return "m";
            }
        } else if (keyCode == 55) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return "p";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "q";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "r";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "s";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "\u00df";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 6;
                return "\u015f";
            }

            if (this.charCycleIndex == 6) {
                this.charCycleIndex = 7;
                return "\u015b";
            }

            if (this.charCycleIndex == 7) {
                this.charCycleIndex = 8;
                return "\u03a0";
            }

            if (this.charCycleIndex == 8) {
                this.charCycleIndex = 9;
                return "\u03a3";
            }

            if (this.charCycleIndex == 9) {
                this.charCycleIndex = 10;
                return "7";
            }

            if (this.charCycleIndex == 10) {
                this.charCycleIndex = 1;
                return "p";
            }
        } else if (keyCode == 56) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return "t";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "u";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "v";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "\u00fc";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "\u00fa";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 6;
                return "8";
            }

            if (this.charCycleIndex == 6) {
                this.charCycleIndex = 1;
                return "t";
            }
        } else if (keyCode == 57) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return "w";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "x";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "y";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "z";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "\u00fd";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 6;
                return "9";
            }

            if (this.charCycleIndex == 6) {
                this.charCycleIndex = 1;
                return "w";
            }
        } else if (keyCode == 48) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return " ";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return ".";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return "-";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "\u03a8";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 5;
                return "\u03a9";
            }

            if (this.charCycleIndex == 5) {
                this.charCycleIndex = 6;
                return "0";
            }

            if (this.charCycleIndex == 6) {
                this.charCycleIndex = 1;
                return " ";
            }
        } else if (keyCode == 35) {
            if (this.charCycleIndex == 0) {
                this.charCycleIndex = 1;
                return " ";
            }

            if (this.charCycleIndex == 1) {
                this.charCycleIndex = 2;
                return "#";
            }

            if (this.charCycleIndex == 2) {
                this.charCycleIndex = 3;
                return ".";
            }

            if (this.charCycleIndex == 3) {
                this.charCycleIndex = 4;
                return "-";
            }

            if (this.charCycleIndex == 4) {
                this.charCycleIndex = 1;
                return " ";
            }
        }

        return " ";
    }

    private boolean sendActivationSms(String keyword, String number) {
        boolean sent = false;

        try {
            String payload = keyword + " D";
            payload = payload + this.licenseManager.readEnPrefix();
            payload = payload + "pA" + this.launchCount;
            payload = payload + "pV12";
            payload = payload + this.licenseManager.readGetPrefix();
            payload = payload + "p" + getSmsInfo()[3];
            if (getSmsInfo()[3].equals("US") || getSmsInfo()[3].equals("XX")) {
                payload = payload + " " + this.activationCode;
            }

            String address = "sms://" + number;
            MessageConnection connection = (MessageConnection) Connector.open(address);
            TextMessage message;
            (message = (TextMessage) connection.newMessage("text")).setPayloadText(payload);
            connection.send(message);
            sent = true;
        } catch (Exception e) {
        }

        return sent;
    }

    /**
     * Switches screenId unless the error screen 1000 is showing, then repaints. With transitions
     * enabled and direction ±1, header and footer are painted once and the list area slides in
     * over about 110 ms. Direction 0, or a slide already running, just repaints. Example: 55 ms
     * into a slide on a 240-pixel screen, direction -1 has slideOffset 120.
     */
    private void changeScreen(int newScreenId, int direction) {
        if (this.screenId != 1000) {
            this.screenId = newScreenId;
            if (this.transitionsEnabled) {
                if (direction == 0 || this.slideDirection != 0) {
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }

                this.slideDirection = direction;
                long start = (new Date()).getTime();
                if (this.slideDirection != 1) {
                    // Header and footer are painted with direction 1 and offset 0 so they appear
                    // unshifted, since direction -1 with offset 0 would place the image entirely
                    // off the left edge.
                    if (this.slideDirection == -1) {
                        this.slideDirection = 1;
                        this.repaint(0, 0, this.screenWidth, this.rowHeight);
                        this.serviceRepaints();
                        this.repaint(0, this.rowHeight + this.listHeight, this.screenWidth, this.rowHeight);
                        this.serviceRepaints();
                        this.slideDirection = -1;

                        while (new Date().getTime() - start <= 110L) {
                            this.slideOffset = (int) (new Date().getTime() - start) * this.screenWidth / 110;
                            this.repaint(0, this.rowHeight, this.screenWidth, this.listHeight);
                            this.serviceRepaints();
                        }

                        this.slideDirection = 0;
                        this.slideOffset = 0;
                        this.repaint();
                        this.serviceRepaints();
                    }
                    return;
                }

                this.repaint(0, 0, this.screenWidth, this.rowHeight);
                this.serviceRepaints();
                this.repaint(0, this.rowHeight + this.listHeight, this.screenWidth, this.rowHeight);
                this.serviceRepaints();

                while (new Date().getTime() - start <= 110L) {
                    // Direction 1 moves the left edge from screenWidth to 0, bringing the frame in
                    // from the right.
                    this.slideOffset = this.screenWidth - (int) (new Date().getTime() - start) * this.screenWidth / 110;
                    this.repaint(0, this.rowHeight, this.screenWidth, this.listHeight);
                    this.serviceRepaints();
                }

                this.slideDirection = 0;
                this.slideOffset = 0;
                this.repaint();
                this.serviceRepaints();
            } else {
                this.repaint();
                this.serviceRepaints();
            }
        }
    }

    /**
     * Shows the error pager on screen 1000. After this changeScreen ignores every switch, so only
     * the exit in dispatchKey remains.
     */
    public final void showError(String message) {
        this.errorScreen = new TextPager(0, "!!! ERROR !!!", null, "Exit", 0, null, "Error: " + message, this.plainFont, this.rowHeight, this.listHeight);
        this.drawMessageScreen(this.offscreenGraphics, this.errorScreen);
        this.changeScreen(1000, 0);
    }

    /**
     * Hides the keyboard and sends the left soft key, which on the search screen opens the main
     * menu.
     */
    public final void returnToMenu() {
        this.keyboard.hide();
        this.dispatchKey(-6);
    }

    /**
     * Native TextBox pre-filled with the current query, up to 32 characters; commandAction's
     * screen-1 branch consumes it.
     */
    public final void openSearchBox() {
        this.searchBox = new TextBox("Search for:", this.searchResults.getQuery(), 32, TextField.ANY);
        this.searchBox.addCommand(this.okCommand);
        this.searchBox.addCommand(this.backCommand);
        this.searchBox.setCommandListener(this);
        this.midlet.display.setCurrent(this.searchBox);
    }

    /**
     * Opens the keyboard and snaps dragOffset to a line boundary plus 2 pixels, rounding toward
     * zero. Example: -23 with a 15-pixel font gives -23 - (-8) + 2 = -13.
     */
    private void enterKeyboardMode() {
        this.keyboard.animateSlide(true);
        this.keyboardOpenFlag = true;
        this.dragOffset = this.dragOffset - this.dragOffset % this.offscreenGraphics.getFont().getHeight() + 2;
        this.phase = 0;
        this.keyboard.redraw();
    }

    /**
     * Square button a quarter of the shorter side, 10 pixels from the bottom-right corner.
     * Example: 240x320 gives 60 pixels at (170, 250).
     */
    private void createKeyboardButton() {
        int size = Math.min(this.screenWidth, this.screenHeight) / 4;
        this.keyboardButton = new GameCommand(this, size, size, "\u2328");
        this.keyboardButton.setPosition(this.screenWidth - size - 10, this.screenHeight - size - 10);
    }

    /**
     * Button a quarter of the shorter side wide and two rows tall, 3 pixels from the top-right.
     * Example: 240x320 with 26-pixel rows gives 60x52 at (177, 0).
     */
    private void createReverseButton() {
        int size = Math.min(this.screenWidth, this.screenHeight) / 4;
        this.reverseButton = new ToggleCommand(this, size, this.rowHeight << 1, "Reverse");
        this.reverseButton.setPosition(this.screenWidth - size - 3, 0);
    }

    /**
     * Returns null when the platform reports no SMSC property or loading fails; callers treat null
     * as SMS being unavailable and skip the purchase gate.
     */
    private static String[] getSmsInfo() {
        try {
            String smsc = System.getProperty("wireless.messaging.sms.smsc");
            if (smsc == null) {
                return null;
            }
            return SmsConfig.load();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lets other classes in the package open the keyboard through this screen.
     */
    static void enterKeyboardModeFor(DictionaryScreen screen) {
        screen.enterKeyboardMode();
    }

    static VirtualKeyboard getKeyboard(DictionaryScreen screen) {
        return screen.keyboard;
    }

    /**
     * The coordinates are not used; the search screen is refreshed through key -4.
     */
    static void refreshMainScreenFor(DictionaryScreen screen, int unusedX, int unusedY) {
        screen.handleSearchKey(-4);
    }
}
