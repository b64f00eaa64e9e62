/*
 * Persists a DictionaryScreen's settings as one fixed 383-byte record in the RMS store
 * SETTINGS.DAT. It copies directly to and from the screen's fields and the static
 * TextPager.wrapScroll. saveSettings deletes the whole store before adding a fresh record, so the
 * data sits in record 1, the only record loadSettings reads. loadSettings applies built-in
 * defaults when the store is empty, and rebuilds when the record is not exactly 383 bytes. Both
 * methods hard-code the same offsets, so a field added to one needs the same slot in the other.
 * The two read*Prefix methods separately turn a bundled resource into a string.
 */
package Dictionary;

import javax.microedition.rms.RecordStore;

public final class SettingsStore
{
	/**
	 * Screen whose fields loadSettings fills and saveSettings reads.
	 */
	private DictionaryScreen screen;

	public SettingsStore(DictionaryScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Reads resource /get one byte at a time, widening each byte to a char, and returns the text
	 * with a leading p. Any exception yields the empty string instead, including a missing
	 * resource, whose null stream makes the first read throw.
	 */
	public final String readGetPrefix() {
        try {
            java.io.InputStream in = getClass().getResourceAsStream("/get");
            java.io.DataInputStream din = new java.io.DataInputStream(in);
            StringBuffer buf = new StringBuffer();
            int c;
            while ((c = din.read()) != -1) {
                buf.append((char) c);
            }
            din.close();
            return "p" + buf.toString();
        } catch (java.lang.Exception e) {
            return "";
        }
    }

	/**
	 * Same procedure as readGetPrefix for resource /enen, with the same p prefix and empty-string
	 * fallback.
	 */
	public final String readEnPrefix() {
        try {
            java.io.InputStream in = getClass().getResourceAsStream("/enen");
            java.io.DataInputStream din = new java.io.DataInputStream(in);
            StringBuffer buf = new StringBuffer();
            int c;
            while ((c = din.read()) != -1) {
                buf.append((char) c);
            }
            din.close();
            return "p" + buf.toString();
        } catch (java.lang.Exception e) {
            return "";
        }
    }


	/**
	 * Returns true when defaults were applied (empty store, wrong-sized record, or any exception),
	 * and false only when a full 383-byte record was copied into the screen.
	 */
	final boolean loadSettings(boolean flag)
	{
		try
		{
			// Opening with create set makes the store on first run, so a fresh install reaches the
			// empty-store branch instead of throwing.
			RecordStore recordstore = RecordStore.openRecordStore("SETTINGS.DAT", true);
			if(recordstore.getNumRecords() == 0)
			{
                // The store is left existing but empty; defaults reach storage only when
                // saveSettings runs later.
                recordstore.closeRecordStore();
                screen.colorTheme = 2;
                // Font size follows the smaller screen side: 360x640 has minimum 360, over 300 but
                // not 400, so it gets 3, while 240x320 gets 2.
                if (Math.min(screen.screenWidth, screen.screenHeight) > 400)
                    screen.fontSize = 4;
                else if (Math.min(screen.screenWidth, screen.screenHeight) > 300)
                    screen.fontSize = 3;
                else
                    screen.fontSize = 2;
                screen.transitionsEnabled = true;
                // Pointer-capable devices start with TextPager.wrapScroll off, key-only devices
                // with it on.
                if (screen.hasPointerEvents())
                    TextPager.wrapScroll = false;
                else
                    TextPager.wrapScroll = true;
                screen.pendingAction = 0;
                screen.hasPendingSms = false;
                screen.keyboardVisible = false;
                screen.menuStyle = 0;
                screen.lastCommand = 0;
                screen.padding = 5;
                // A 360-wide screen gets 3 here and a 240-wide one gets 2.
                if (screen.screenWidth > 350)
                    screen.marginLeft = 3;
                else
                    screen.marginLeft = 2;
                screen.cursorLine = 1;
                // Either dimension over its limit sets true: 128x160 has height 160 over 155, so
                // it is true. Only screens at most 140 wide and 155 tall start false.
                if (screen.screenWidth > 140 || screen.screenHeight > 155)
                    screen.trialExpired = true;
                else
                    screen.trialExpired = false;
                screen.messageSent = true;
                screen.activated = false;
                screen.trialNoticeShown = false;
                screen.passwordCheckPending = false;
                screen.upgradePending = true;
                screen.trialKeystrokes = 0;
                screen.smsSending = true;
                screen.passwordRequired = false;
                screen.fontVariant = 0;
                screen.smsFailed = false;
                screen.menuDepth = 0;
                screen.ready = false;
                screen.menuPosition = 1;
                screen.wordsLoaded = false;
                screen.marginRight = 1;
                screen.activationCode = null;
                screen.currentWord = null;
                screen.startTime = 0L;
                screen.wordIndex = 60;
                screen.scrollOffset = 110;
                screen.cursorPos = 1;
                screen.launchCount = 0;
                screen.sessionId = 0;
                screen.lastRowHeight = 0;
                screen.marginX = 0;
                screen.viewportTop = 0;
                screen.selectionStart = 0;
                screen.selectionEnd = 0x77359400;
                screen.maxVisibleRows = 0;
                screen.fieldWidth = 0;
                screen.fieldHeight = 0;
                screen.trialPeriod = 0;
                screen.errorCount = 0;
                screen.resultCount = 0;
                screen.wordCount = 0;
                screen.highlightStart = 0;
                // verifyCode starts equal to expectedCode until a stored record supplies its own
                // value.
                screen.verifyCode = screen.expectedCode;
                screen.fullVersion = false;
                screen.sizeDirty = false;
                screen.lastError = null;
                screen.trialEndDay = 0;
                screen.timeoutTick = 0;
                screen.retryCount = 0;
                screen.dirtyFlag = false;
                return true;
			}
			// Only record ID 1 is read.
			byte abyte0[] = new byte[recordstore.getRecordSize(1)];
			recordstore.getRecord(1, abyte0, 0);
			recordstore.closeRecordStore();
			// a record of any other size is discarded and rebuilt with defaults
			if(abyte0.length == 383)
			{
				// Bytes 0 to 29 are single-byte fields whose order must match saveSettings slot
				// for slot; bytes 13 and 15 are written as zero and never read.
				screen.colorTheme = abyte0[0];
                screen.fontSize = abyte0[1];
                // Flags take one byte each: 0 means false, and any other value means true.
                if (abyte0[2] == 0)
                    screen.transitionsEnabled = false;
                else
                    screen.transitionsEnabled = true;
                if (abyte0[3] == 0)
                    TextPager.wrapScroll = false;
                else
                    TextPager.wrapScroll = true;
                // Only values in -128..127 survive the byte slot; 200 would be saved and read back
                // as -56.
                screen.pendingAction = abyte0[4];
                if (abyte0[5] == 0)
                    screen.hasPendingSms = false;
                else
                    screen.hasPendingSms = true;
                if (abyte0[6] == 0)
                    screen.keyboardVisible = false;
                else
                    screen.keyboardVisible = true;
                screen.menuStyle = abyte0[7];
                screen.lastCommand = abyte0[8];
                screen.padding = abyte0[9];
                screen.marginLeft = abyte0[10];
                screen.cursorLine = abyte0[11];
                if (abyte0[12] == 0)
                    screen.trialExpired = false;
                else
                    screen.trialExpired = true;
                if (abyte0[14] == 0)
                    screen.messageSent = false;
                else
                    screen.messageSent = true;
                if (abyte0[16] == 0)
                    screen.activated = false;
                else
                    screen.activated = true;
                if (abyte0[17] == 0)
                    screen.trialNoticeShown = false;
                else
                    screen.trialNoticeShown = true;
                if (abyte0[18] == 0)
                    screen.passwordCheckPending = false;
                else
                    screen.passwordCheckPending = true;
                if (abyte0[19] == 0)
                    screen.upgradePending = false;
                else
                    screen.upgradePending = true;
                screen.trialKeystrokes = abyte0[20];
                if (abyte0[21] == 0)
                    screen.smsSending = false;
                else
                    screen.smsSending = true;
                if (abyte0[22] == 0)
                    screen.passwordRequired = false;
                else
                    screen.passwordRequired = true;
                screen.fontVariant = abyte0[23];
                if (abyte0[24] == 0)
                    screen.smsFailed = false;
                else
                    screen.smsFailed = true;
                screen.menuDepth = abyte0[25];
                if (abyte0[26] == 0)
                    screen.ready = false;
                else
                    screen.ready = true;
                screen.menuPosition = abyte0[27];
                if (abyte0[28] == 0)
                    screen.wordsLoaded = false;
                else
                    screen.wordsLoaded = true;
                screen.marginRight = abyte0[29];
                // Bytes 30-31 hold the activation code's length in bytes, two per char. A zero
                // length means null, so an empty string saved here loads back as null.
                if (abyte0[30] == 0 && abyte0[31] == 0)
                {
                    screen.activationCode = null;
                } else
                {
                    short word3 = ByteUtils.bytesToShort(abyte0[30], abyte0[31]);
                    // Characters start at byte 32; a stored length of 6 reads pairs 32-33, 34-35
                    // and 36-37, giving three chars.
                    StringBuffer stringbuffer = new StringBuffer();
                    // each char is stored low byte first
                    for (int i3 = 32; i3 < word3 + 32; i3 += 2)
                        stringbuffer.append((char)(((abyte0[i3 + 1] & 0xff) << 8) + (abyte0[i3] & 0xff)));

                    screen.activationCode = stringbuffer.toString();
                }
                // currentWord uses the same length-then-chars format at 160-161, with text from
                // 162; save caps it at 32 chars, so it ends by byte 225.
                if (abyte0[160] == 0 && abyte0[161] == 0)
                {
                    screen.currentWord = null;
                } else
                {
                    short word5 = ByteUtils.bytesToShort(abyte0[160], abyte0[161]);
                    StringBuffer stringbuffer1 = new StringBuffer();
                    for (int j2 = 162; j2 < word5 + 162; j2 += 2)
                        stringbuffer1.append((char)(((abyte0[j2 + 1] & 0xff) << 8) + (abyte0[j2] & 0xff)));

                    screen.currentWord = stringbuffer1.toString();
                }
                // Bytes 226-233 hold startTime as an eight-byte long, right after the longest
                // possible currentWord.
                screen.startTime = ByteUtils.bytesToLong(abyte0[226], abyte0[227], abyte0[228], abyte0[229], abyte0[230], abyte0[231], abyte0[232], abyte0[233]);
                // The value is stored halved and doubled here, so only even values 0 to 254
                // survive; 61 comes back as 60.
                screen.wordIndex = abyte0[234] << 1;
                screen.scrollOffset = ByteUtils.bytesToInt(abyte0[235], abyte0[236], abyte0[237], abyte0[238]);
                screen.cursorPos = abyte0[239];
                // The stored byte is overwritten, so cursorPos is 1 after every load.
                screen.cursorPos = 1;
                // Each int field from byte 240 on takes four consecutive bytes, decoded in the
                // order saveSettings writes them.
                screen.launchCount = ByteUtils.bytesToInt(abyte0[240], abyte0[241], abyte0[242], abyte0[243]);
                screen.sessionId = ByteUtils.bytesToInt(abyte0[244], abyte0[245], abyte0[246], abyte0[247]);
                screen.lastRowHeight = ByteUtils.bytesToInt(abyte0[248], abyte0[249], abyte0[250], abyte0[251]);
                screen.marginX = ByteUtils.bytesToInt(abyte0[252], abyte0[253], abyte0[254], abyte0[255]);
                screen.viewportTop = ByteUtils.bytesToInt(abyte0[256], abyte0[257], abyte0[258], abyte0[259]);
                screen.selectionStart = ByteUtils.bytesToInt(abyte0[260], abyte0[261], abyte0[262], abyte0[263]);
                screen.selectionEnd = ByteUtils.bytesToInt(abyte0[264], abyte0[265], abyte0[266], abyte0[267]);
                screen.maxVisibleRows = ByteUtils.bytesToInt(abyte0[268], abyte0[269], abyte0[270], abyte0[271]);
                screen.fieldWidth = ByteUtils.bytesToInt(abyte0[272], abyte0[273], abyte0[274], abyte0[275]);
                screen.fieldHeight = ByteUtils.bytesToInt(abyte0[276], abyte0[277], abyte0[278], abyte0[279]);
                screen.trialPeriod = ByteUtils.bytesToInt(abyte0[280], abyte0[281], abyte0[282], abyte0[283]);
                screen.errorCount = ByteUtils.bytesToInt(abyte0[284], abyte0[285], abyte0[286], abyte0[287]);
                screen.resultCount = ByteUtils.bytesToInt(abyte0[288], abyte0[289], abyte0[290], abyte0[291]);
                screen.wordCount = ByteUtils.bytesToInt(abyte0[292], abyte0[293], abyte0[294], abyte0[295]);
                screen.highlightStart = ByteUtils.bytesToInt(abyte0[296], abyte0[297], abyte0[298], abyte0[299]);
                screen.verifyCode = ByteUtils.bytesToInt(abyte0[300], abyte0[301], abyte0[302], abyte0[303]);
                if (abyte0[304] == 0)
                    screen.fullVersion = false;
                else
                    screen.fullVersion = true;
                if (abyte0[305] == 0)
                    screen.sizeDirty = false;
                else
                    screen.sizeDirty = true;
                // lastError uses the same format at 306-307 with text from 308; save caps it at 31
                // chars, so it ends by byte 369, just before trialEndDay at 370.
                if (abyte0[306] == 0 && abyte0[307] == 0)
                {
                    screen.lastError = null;
                } else
                {
                    short word11 = ByteUtils.bytesToShort(abyte0[306], abyte0[307]);
                    StringBuffer stringbuffer2 = new StringBuffer();
                    for (int k = 308; k < word11 + 308; k += 2)
                        stringbuffer2.append((char)(((abyte0[k + 1] & 0xff) << 8) + (abyte0[k] & 0xff)));

                    screen.lastError = stringbuffer2.toString();
                }
                screen.trialEndDay = ByteUtils.bytesToInt(abyte0[370], abyte0[371], abyte0[372], abyte0[373]);
                screen.timeoutTick = ByteUtils.bytesToInt(abyte0[374], abyte0[375], abyte0[376], abyte0[377]);
                screen.retryCount = ByteUtils.bytesToInt(abyte0[378], abyte0[379], abyte0[380], abyte0[381]);
                if (abyte0[382] == 0)
                    screen.dirtyFlag = false;
                else
                    screen.dirtyFlag = true;
                // false tells the caller that stored settings, not defaults, are now on the
                // screen.
                return false;
			}
			// Deleting the store lets the recursive call reopen it empty and take the default
			// branch, so recursion stops after one level.
			RecordStore.deleteRecordStore("SETTINGS.DAT");
			loadSettings(false);
			return true;
		}
		catch(Exception exception)
		{
			// Any exception from RMS or from decoding is reported through showError. The method
			// still returns true, and any fields assigned before the failure keep their new
			// values.
			screen.showError("Error in loadSettings: " + exception.toString());
		}
		return true;
	}

	/**
	 * Serialises the screen into a new 383-byte array and replaces the store's contents with it as
	 * the only record.
	 */
	final void saveSettings()
	{
		try
		{
			// Deleting first makes the add below land as record 1 in a new store, the record
			// loadSettings reads; the exception when no store exists yet is ignored.
			RecordStore.deleteRecordStore("SETTINGS.DAT");
		}
		catch(Exception exception) { }
		try
		{
			// Bytes not set below stay zero, including the unused tails of the string areas.
			byte abyte0[] = new byte[383];
			abyte0[0] = screen.colorTheme;
            abyte0[1] = screen.fontSize;
            if (screen.transitionsEnabled)
                abyte0[2] = 1;
            else
                abyte0[2] = 0;
            if (TextPager.wrapScroll)
                abyte0[3] = 1;
            else
                abyte0[3] = 0;
            // The cast keeps only the low eight bits, matching the single byte loadSettings reads
            // back.
            abyte0[4] = (byte) screen.pendingAction;
            if (screen.hasPendingSms)
                abyte0[5] = 1;
            else
                abyte0[5] = 0;
            if (screen.keyboardVisible)
                abyte0[6] = 1;
            else
                abyte0[6] = 0;
            abyte0[7] = screen.menuStyle;
            abyte0[8] = screen.lastCommand;
            abyte0[9] = screen.padding;
            abyte0[10] = screen.marginLeft;
            abyte0[11] = screen.cursorLine;
            if (screen.trialExpired)
                abyte0[12] = 1;
            else
                abyte0[12] = 0;
            abyte0[13] = 0;
            if (screen.messageSent)
                abyte0[14] = 1;
            else
                abyte0[14] = 0;
            abyte0[15] = 0;
            if (screen.activated)
                abyte0[16] = 1;
            else
                abyte0[16] = 0;
            if (screen.trialNoticeShown)
                abyte0[17] = 1;
            else
                abyte0[17] = 0;
            if (screen.passwordCheckPending)
                abyte0[18] = 1;
            else
                abyte0[18] = 0;
            if (screen.upgradePending)
                abyte0[19] = 1;
            else
                abyte0[19] = 0;
            abyte0[20] = (byte) screen.trialKeystrokes;
            if (screen.smsSending)
                abyte0[21] = 1;
            else
                abyte0[21] = 0;
            if (screen.passwordRequired)
                abyte0[22] = 1;
            else
                abyte0[22] = 0;
            abyte0[23] = screen.fontVariant;
            if (screen.smsFailed)
                abyte0[24] = 1;
            else
                abyte0[24] = 0;
            abyte0[25] = screen.menuDepth;
            if (screen.ready)
                abyte0[26] = 1;
            else
                abyte0[26] = 0;
            abyte0[27] = screen.menuPosition;
            if (screen.wordsLoaded)
                abyte0[28] = 1;
            else
                abyte0[28] = 0;
            abyte0[29] = screen.marginRight;
            if (screen.activationCode == null)
            {
                abyte0[30] = 0;
                abyte0[31] = 0;
            } else
            {
                // The length slot holds the byte count, twice the char count, taken from the first
                // two bytes of ByteUtils.intToBytes and read back with bytesToShort.
                byte abyte1[] = ByteUtils.intToBytes(screen.activationCode.length() << 1);
                abyte0[30] = abyte1[0];
                abyte0[31] = abyte1[1];
                String s = screen.activationCode;
                // Each char goes to 32 + 2*i as the first two bytes of intToBytes, which load
                // treats as low then high byte.
                for (int i3 = 0; i3 < s.length(); i3++)
                {
                    byte abyte2[] = ByteUtils.intToBytes(s.charAt(i3));
                    abyte0[32 + (i3 << 1)] = abyte2[0];
                    abyte0[32 + (i3 << 1) + 1] = abyte2[1];
                }

            }
            if (screen.currentWord == null)
            {
                abyte0[160] = 0;
                abyte0[161] = 0;
            } else
            {
                // Cutting to 32 chars keeps the 64 text bytes ending at 225, before startTime at
                // 226.
                byte abyte3[] = ByteUtils.intToBytes(Math.min(screen.currentWord.length(), 32) << 1);
                abyte0[160] = abyte3[0];
                abyte0[161] = abyte3[1];
                String s1 = screen.currentWord;
                for (int j2 = 0; j2 < s1.length() && j2 < 32; j2++)
                {
                    byte abyte4[] = ByteUtils.intToBytes(s1.charAt(j2));
                    abyte0[162 + (j2 << 1)] = abyte4[0];
                    abyte0[162 + (j2 << 1) + 1] = abyte4[1];
                }
            }
            // startTime fills bytes 226-233 from the eight bytes of ByteUtils.longToBytes.
            byte abyte5[] = ByteUtils.longToBytes(screen.startTime);
            for (int l2 = 0; l2 < 8; l2++)
                abyte0[226 + l2] = abyte5[l2];

            // Halving lets one byte hold the value; load doubles it back, so odd values lose one.
            abyte0[234] = (byte)(screen.wordIndex / 2);
            byte abyte6[] = ByteUtils.intToBytes(screen.scrollOffset);
            abyte0[235] = abyte6[0];
            abyte0[236] = abyte6[1];
            abyte0[237] = abyte6[2];
            abyte0[238] = abyte6[3];
            abyte0[239] = screen.cursorPos;
            // Byte 239 is always written as 1, replacing the value stored just above.
            abyte0[239] = 1;
            // The int fields below reuse abyte6 and fill four-byte slots from 240 to 303 in the
            // exact order loadSettings decodes them.
            abyte6 = ByteUtils.intToBytes(screen.launchCount);
            abyte0[240] = abyte6[0];
            abyte0[241] = abyte6[1];
            abyte0[242] = abyte6[2];
            abyte0[243] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.sessionId);
            abyte0[244] = abyte6[0];
            abyte0[245] = abyte6[1];
            abyte0[246] = abyte6[2];
            abyte0[247] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.lastRowHeight);
            abyte0[248] = abyte6[0];
            abyte0[249] = abyte6[1];
            abyte0[250] = abyte6[2];
            abyte0[251] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.marginX);
            abyte0[252] = abyte6[0];
            abyte0[253] = abyte6[1];
            abyte0[254] = abyte6[2];
            abyte0[255] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.viewportTop);
            abyte0[256] = abyte6[0];
            abyte0[257] = abyte6[1];
            abyte0[258] = abyte6[2];
            abyte0[259] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.selectionStart);
            abyte0[260] = abyte6[0];
            abyte0[261] = abyte6[1];
            abyte0[262] = abyte6[2];
            abyte0[263] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.selectionEnd);
            abyte0[264] = abyte6[0];
            abyte0[265] = abyte6[1];
            abyte0[266] = abyte6[2];
            abyte0[267] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.maxVisibleRows);
            abyte0[268] = abyte6[0];
            abyte0[269] = abyte6[1];
            abyte0[270] = abyte6[2];
            abyte0[271] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.fieldWidth);
            abyte0[272] = abyte6[0];
            abyte0[273] = abyte6[1];
            abyte0[274] = abyte6[2];
            abyte0[275] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.fieldHeight);
            abyte0[276] = abyte6[0];
            abyte0[277] = abyte6[1];
            abyte0[278] = abyte6[2];
            abyte0[279] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.trialPeriod);
            abyte0[280] = abyte6[0];
            abyte0[281] = abyte6[1];
            abyte0[282] = abyte6[2];
            abyte0[283] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.errorCount);
            abyte0[284] = abyte6[0];
            abyte0[285] = abyte6[1];
            abyte0[286] = abyte6[2];
            abyte0[287] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.resultCount);
            abyte0[288] = abyte6[0];
            abyte0[289] = abyte6[1];
            abyte0[290] = abyte6[2];
            abyte0[291] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.wordCount);
            abyte0[292] = abyte6[0];
            abyte0[293] = abyte6[1];
            abyte0[294] = abyte6[2];
            abyte0[295] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.highlightStart);
            abyte0[296] = abyte6[0];
            abyte0[297] = abyte6[1];
            abyte0[298] = abyte6[2];
            abyte0[299] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.verifyCode);
            abyte0[300] = abyte6[0];
            abyte0[301] = abyte6[1];
            abyte0[302] = abyte6[2];
            abyte0[303] = abyte6[3];
            if (screen.fullVersion)
                abyte0[304] = 1;
            else
                abyte0[304] = 0;
            if (screen.sizeDirty)
                abyte0[305] = 1;
            else
                abyte0[305] = 0;
            if (screen.lastError == null)
            {
                abyte0[306] = 0;
                abyte0[307] = 0;
            } else
            {
                // Cutting to 31 chars, 62 bytes, keeps the text from running into trialEndDay at
                // 370.
                byte abyte7[] = ByteUtils.intToBytes(Math.min(screen.lastError.length(), 31) << 1);
                abyte0[306] = abyte7[0];
                abyte0[307] = abyte7[1];
                String s2 = screen.lastError;
                for (int k2 = 0; k2 < s2.length() && k2 < 31; k2++)
                {
                    byte abyte8[] = ByteUtils.intToBytes(s2.charAt(k2));
                    abyte0[308 + (k2 << 1)] = abyte8[0];
                    abyte0[308 + (k2 << 1) + 1] = abyte8[1];
                }
            }
			abyte6 = ByteUtils.intToBytes(screen.trialEndDay);
            abyte0[370] = abyte6[0];
            abyte0[371] = abyte6[1];
            abyte0[372] = abyte6[2];
            abyte0[373] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.timeoutTick);
            abyte0[374] = abyte6[0];
            abyte0[375] = abyte6[1];
            abyte0[376] = abyte6[2];
            abyte0[377] = abyte6[3];
            abyte6 = ByteUtils.intToBytes(screen.retryCount);
            abyte0[378] = abyte6[0];
            abyte0[379] = abyte6[1];
            abyte0[380] = abyte6[2];
            abyte0[381] = abyte6[3];
            if (screen.dirtyFlag)
                abyte0[382] = 1;
            else
                abyte0[382] = 0;
            // Create is set because the store was just deleted.
            RecordStore recordstore = RecordStore.openRecordStore("SETTINGS.DAT", true);
            try
            {
                recordstore.addRecord(abyte0, 0, abyte0.length);
            }
            finally
            {
                // The store is closed even when addRecord throws, and the outer catch then reports
                // the error. The old record is already deleted by then, so the next load falls
                // back to defaults.
                recordstore.closeRecordStore();
            }
        }
        catch(Exception exception1)
        {
            screen.showError("Error in saveSettings: " + exception1.toString());
        }
    }

}
