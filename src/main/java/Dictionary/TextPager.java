/*
 * Holds one text block with header and footer data, and splits the text into lines once, at
 * construction. The break positions and break kinds go into two parallel vectors. Both start with
 * a -1 / kind 0 entry, so line n covers the characters after offset n-1 up to offset n.
 * linesPerPage comes from the area height divided by the font height. The wrap width comes from
 * the static screenWidth, which must therefore be set before construction. scroll moves
 * pageOffset, the first visible line, by one line or by one page.
 */
package Dictionary;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextPager
{
/**
 * Shared by every pager. When true, scroll jumps a page at a time and wraps at both ends; when
 * false, it steps one line and stops at the ends.
 */
public static boolean wrapScroll;
public static int screenWidth;
private int headerIcon;
private int footerIcon;
private String title;
private String description;
private String label;
private String caption;
private String text;
private Font font;
/**
 * Number of lines, one less than the size of lineOffsets because of the leading sentinel.
 */
private int lineCount;
private int linesPerPage;
/**
 * Index of the first visible line, not a page number.
 */
private int pageOffset = 0;
private Vector lineOffsets;
private Vector lineKinds;
private int top;
private int height;
public TextPager(int headerIcon, String title, String description, String label, int footerIcon, String caption, String text, Font font, int top, int height)
{
    this.lineOffsets = new Vector();
    this.lineKinds = new Vector();
    this.headerIcon = headerIcon;
    this.title = title;
    this.description = description;
    this.label = label;
    this.footerIcon = footerIcon;
    this.caption = caption;
    this.text = text;
    this.font = font;
    this.top = top;
    this.height = height;
    // Leftover pixels are dropped, e.g. height 120 with a 15 px font gives 8 lines.
    this.linesPerPage = height/font.getHeight();
    // Characters per line, measured by the width of 'u', e.g. screenWidth 176 with a 7 px 'u'
    // gives 175/7 = 25.
    this.wrapText(((this.screenWidth - 1)/font.charWidth('u')));
}
public final int getHeaderIcon()
{
    return this.headerIcon;
}
public final String getTitle()
{
    return this.title;
}
public final String getDescription()
{
    return this.description;
}
public final String getLabel()
{
    return this.label;
}
public final int getFooterIcon()
{
    return this.footerIcon;
}
public final String getCaption()
{
    return this.caption;
}
public final String getText()
{
    return this.text;
}
public final Vector getLineOffsets()
{
    return this.lineOffsets;
}
public final Vector getLineKinds()
{
    return this.lineKinds;
}
public final int getLineCount()
{
    return this.lineCount;
}
public final int getLinesPerPage()
{
    return this.linesPerPage;
}
public final int getPageOffset()
{
    return this.pageOffset;
}
public final Font getFont()
{
    return this.font;
}
public final int getLineHeight()
{
    return this.font.getHeight();
}
public final int getTop()
{
    return this.top;
}
public final int getHeight()
{
    return this.height;
}
/**
 * Stored as given, with no clamping to the line count.
 */
public final void setPageOffset(int pageOffset)
{
    this.pageOffset = pageOffset;
}
/**
 * -1 moves back and -2 moves forward; any other value, or text that fits on one page, leaves
 * pageOffset unchanged.
 */
public final void scroll(int direction)
{
    if (this.lineCount > this.linesPerPage)
    {
        if (direction == -1)
        {
            if (this.wrapScroll)
            {
                if (this.pageOffset >= this.linesPerPage)
                {
                    this.pageOffset -= this.linesPerPage;
                }
                else
                {
                    // Wraps from the first page to the last page start, e.g. 20 lines, 8 per page,
                    // offset 0 steps to 8, then to 16, and stops because 24 is not below 20.
                    while (this.pageOffset + this.linesPerPage < this.lineCount)
                    {
                        this.pageOffset += this.linesPerPage;
                    }
                }
            }
            else
            {
                if (this.pageOffset > 0)
                {
                    this.pageOffset--;
                }
            }
        }
        else if (direction == -2)
        {
            if (this.wrapScroll)
            {
                if (this.pageOffset + this.linesPerPage < this.lineCount)
                {
                    this.pageOffset += this.linesPerPage;
                }
                else
                {
                    // Past the last page, the view wraps back to the top.
                    this.pageOffset = 0;
                }
            }
            else
            {
                // The largest offset reached is lineCount - linesPerPage, e.g. 12 for 20 lines at
                // 8 per page, so the last line sits at the bottom.
                if (this.pageOffset < this.lineCount - this.linesPerPage)
                {
                    this.pageOffset++;
                }
            }
        }
    }
}
// Splits the text into lines of at most limit characters; a line ends at a '\u00b6' mark (kind 2),
// at the last blank (kind 1) or is cut hard (kind 0).
private void wrapText(final int limit)
{
    this.lineCount = 0;
    // The sentinel -1 makes the first line start at index 0.
    this.lineOffsets.addElement(new Integer(-1));
    this.lineKinds.addElement(new Byte((byte)0));
    final int textLength = this.text.length();
    boolean moreText = true;
    int lastBreak = -1;
    int lastBlank = -1;
    while (moreText)
    {
        // More than limit characters remain after the last break, so this line must end within the
        // next limit characters.
        if (textLength - lastBreak > limit)
        {
            boolean lineOpen = true;
            int i = lastBreak + 1;
            while (lineOpen)
            {
                if (this.text.charAt(i) == ' ')
                {
                    // Remembers the latest blank seen so far, for a soft break.
                    lastBlank = i;
                }
                if (this.text.charAt(i) == '\u00b6')
                {
                    this.lineCount++;
                    this.lineOffsets.addElement(new Integer(i));
                    this.lineKinds.addElement(new Byte((byte)2));
                    lastBreak = i;
                    lineOpen = false;
                }
                else if (i < lastBreak + limit)
                {
                    i++;
                }
                else if (lastBlank > lastBreak + 2)
                {
                    this.lineCount++;
                    this.lineOffsets.addElement(new Integer(lastBlank));
                    this.lineKinds.addElement(new Byte((byte)1));
                    lastBreak = lastBlank;
                    lineOpen = false;
                }
                else
                {
                    this.lineCount++;
                    // Hard cut after exactly limit characters, e.g. limit 25 from break -1 ends
                    // the line at 24, and the next line starts at 25.
                    this.lineOffsets.addElement(new Integer(lastBreak + limit));
                    this.lineKinds.addElement(new Byte((byte)0));
                    lastBreak += limit;
                    lineOpen = false;
                }
            }
        }
        else if (textLength - 1 > lastBreak)
        {
            boolean lineOpen = true;
            int i = lastBreak + 1;
            while (lineOpen)
            {
                if (this.text.charAt(i) == '\u00b6')
                {
                    this.lineCount++;
                    this.lineOffsets.addElement(new Integer(i));
                    this.lineKinds.addElement(new Byte((byte)2));
                    lastBreak = i;
                    lineOpen = false;
                }
                else if (i < textLength - 2)
                {
                    i++;
                }
                else
                {
                    this.lineCount++;
                    // The final line ends at the last character with kind 0, and wrapping stops.
                    this.lineOffsets.addElement(new Integer(textLength - 1));
                    this.lineKinds.addElement(new Byte((byte)0));
                    lineOpen = false;
                    moreText = false;
                }
            }
        }
        else
        {
            // Reached when lastBreak is the last index, or at once for empty text, which leaves
            // lineCount 0 and only the sentinel.
            moreText = false;
        }
    }
}
}
