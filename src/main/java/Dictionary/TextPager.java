package Dictionary;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextPager
{
public static boolean wrapScroll;
public static int screenWidth;
private int index;
private int type;
private String title;
private String description;
private String label;
private String caption;
private String text;
private Font font;
private int pageCount;
private int linesPerPage;
private int pageOffset = 0;
private Vector lineOffsets;
private Vector lineKinds;
private int width;
private int height;
public TextPager(int index, String title, String description, String label, int type, String caption, String text, Font font, int width, int height)
{
    this.lineOffsets = new Vector();
    this.lineKinds = new Vector();
    this.index = index;
    this.title = title;
    this.description = description;
    this.label = label;
    this.type = type;
    this.caption = caption;
    this.text = text;
    this.font = font;
    this.width = width;
    this.height = height;
    this.linesPerPage = height/font.getHeight();
    this.wrapText(((this.screenWidth - 1)/font.charWidth('u')));
}
public final int getIndex()
{
    return this.index;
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
public final int getType()
{
    return this.type;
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
public final int getPageCount()
{
    return this.pageCount;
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
public final int getWidth()
{
    return this.width;
}
public final int getHeight()
{
    return this.height;
}
public final void setPageOffset(int PageOffset)
{
    this.pageOffset = PageOffset;
}
public final void scroll(int Direction)
{
    if (this.pageCount > this.linesPerPage)
    {
        if (Direction == -1)
        {
            if (this.wrapScroll)
            {
                if (this.pageOffset >= this.linesPerPage)
                {
                    this.pageOffset -= this.linesPerPage;
                }
                else
                {
                    while (this.pageOffset + this.linesPerPage < this.pageCount)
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
        else if (Direction == -2)
        {
            if (this.wrapScroll)
            {
                if (this.pageOffset + this.linesPerPage < this.pageCount)
                {
                    this.pageOffset += this.linesPerPage;
                }
                else
                {
                    this.pageOffset = 0;
                }
            }
            else
            {
                if (this.pageOffset < this.pageCount - this.linesPerPage)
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
    this.pageCount = 0;
    this.lineOffsets.addElement(new Integer(-1));
    this.lineKinds.addElement(new Byte((byte)0));
    final int textLength = this.text.length();
    boolean flag1 = true;
    int lOStart = -1;
    int lastBlank = -1;
    while (flag1)
    {
        if (textLength - lOStart > limit)
        {
            boolean flag0 = true;
            int i = lOStart + 1;
            while (flag0)
            {
                if (this.text.charAt(i) == ' ')
                {
                    lastBlank = i;
                }
                if (this.text.charAt(i) == '\u00b6')
                {
                    this.pageCount++;
                    this.lineOffsets.addElement(new Integer(i));
                    this.lineKinds.addElement(new Byte((byte)2));
                    lOStart = i;
                    flag0 = false;
                }
                else if (i < lOStart + limit)
                {
                    i++;
                }
                else if (lastBlank > lOStart + 2)
                {
                    this.pageCount++;
                    this.lineOffsets.addElement(new Integer(lastBlank));
                    this.lineKinds.addElement(new Byte((byte)1));
                    lOStart = lastBlank;
                    flag0 = false;
                }
                else
                {
                    this.pageCount++;
                    this.lineOffsets.addElement(new Integer(lOStart + limit));
                    this.lineKinds.addElement(new Byte((byte)0));
                    lOStart += limit;
                    flag0 = false;
                }
            }
        }
        else if (textLength - 1 > lOStart)
        {
            boolean flag0 = true;
            int i = lOStart + 1;
            while (flag0)
            {
                if (this.text.charAt(i) == '\u00b6')
                {
                    this.pageCount++;
                    this.lineOffsets.addElement(new Integer(i));
                    this.lineKinds.addElement(new Byte((byte)2));
                    lOStart = i;
                    flag0 = false;
                }
                else if (i < textLength - 2)
                {
                    i++;
                }
                else
                {
                    this.pageCount++;
                    this.lineOffsets.addElement(new Integer(textLength - 1));
                    this.lineKinds.addElement(new Byte((byte)0));
                    flag0 = false;
                    flag1 = false;
                }
            }
        }
        else
        {
            flag1 = false;
        }
    }
}
}
