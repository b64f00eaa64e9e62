/*
 * Holds a list of MenuItem entries with a 1-based selected index, current, and a scroll offset,
 * where the visible window is items offset+1 through offset+pageSize. move changes both values
 * together. It wraps at the ends and keeps the selection inside the window. pageSize is static, so
 * every PagedList shares it and it must be set before move is used. setCurrent and setOffset skip
 * move's rules entirely.
 */
package Dictionary;

import java.util.Vector;

public final class PagedList
{

    private int offset;
    /**
     * 1-based index of the selected item; it starts at 1 even when the list is empty.
     */
    private int current;
    private Vector items;
    private int headerIcon;
    private String title;
    private String subtitle;
    private String hint;
    private int footerIcon;
    private String help;
    /**
     * Rows per window, shared by every instance; it stays 0 until something assigns it.
     */
    public static int pageSize;

	public PagedList(int headerIcon, String title, String subtitle, String hint, int footerIcon, String help, MenuItem items[]) {
        this.offset = 0;
        this.current = 1;
        this.items = new Vector();
        if (items != null)
        {
            for (int k = 0; k < items.length; k++)
                this.items.addElement(items[k]);

        }
        this.headerIcon = headerIcon;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.footerIcon = footerIcon;
        this.help = help;
    }

	// -1 moves the selection up, -2 moves it down, wrapping at both ends
	public final void move(int action) {
        // An empty list ignores every action, and values other than -1 and -2 change nothing.
        if (!this.items.isEmpty()) {
            if (action == -1) {
                if (this.current == 1) {
                    // Up from the first item jumps to the last and pins the window to the final
                    // page; for example, 12 items with pageSize 5 gives offset 7, showing items 8
                    // to 12.
                    if (this.items.size() <= pageSize) {
                        this.offset = 0;
                        this.current = this.items.size();
                        return;
                    } else {
                        this.offset = this.items.size() - pageSize;
                        this.current = this.items.size();
                        return;
                    }
                } else if (this.current == 2) {
                    this.offset = 0;
                    this.current = 1;
                    return;
                } else if (this.current > this.offset && this.current <= this.offset + pageSize) {
                    // On the top visible row only the window scrolls, so offset 3 and current 4
                    // becomes offset 2 and current 4, leaving the selection on the second row.
                    if (this.current == this.offset + 1) {
                        this.offset--;
                        return;
                    } else if (this.current == this.offset + 2) {
                        this.offset--;
                        this.current--;
                        return;
                    } else {
                        this.current--;
                        return;
                    }
                } else {
                    // With the selection outside the window, it steps up and lands on the second
                    // visible row; current is at least 3 here, so offset stays non-negative.
                    this.current--;
                    this.offset = this.current - 2;
                    return;
                }
            } else if (action == -2) {
                if (this.current == this.items.size()) {
                    this.offset = 0;
                    this.current = 1;
                    return;
                } else if (this.current == this.items.size() - 1) {
                    if (this.items.size() <= pageSize) {
                        this.offset = 0;
                        this.current = this.items.size();
                        return;
                    } else {
                        this.offset = this.items.size() - pageSize;
                        this.current = this.items.size();
                        return;
                    }
                } else if (this.current > this.offset && this.current <= this.offset + pageSize) {
                    if (this.current == this.offset + pageSize) {
                        this.offset += 1;
                        return;
                    } else if (this.current == this.offset + pageSize - 1) {
                        this.offset += 1;
                        this.current += 1;
                        return;
                    } else {
                        this.current += 1;
                        return;
                    }
                } else {
                    this.current += 1;
                    // With the selection outside the window, it steps down and lands on the
                    // second-to-last visible row, clamped at 0 for short lists.
                    this.offset = ByteUtils.max(0, this.current - pageSize + 1);
                    return;
                }
            }
        }
    }

    public final int getOffset()
    {
        return offset;
    }

    public final int getCurrent()
    {
        return current;
    }

    public final int getCount()
    {
        return items.size();
    }

    /**
     * Returns the backing vector itself, so a caller's changes alter getCount and what move sees.
     */
    public final Vector getItems()
    {
        return items;
    }

    public final int getHeaderIcon()
    {
        return headerIcon;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getSubtitle()
    {
        return subtitle;
    }

    public final String getHint()
    {
        return hint;
    }

    public final int getFooterIcon()
    {
        return footerIcon;
    }

    public final String getHelp()
    {
        return help;
    }

    public final void setCurrent(int i)
    {
        current = i;
    }

    public final void setOffset(int i)
    {
        offset = i;
    }
    
}
