/*
 * Holds a word's label together with the font, left margin and spacing used to draw it.
 */
package Dictionary;

import javax.microedition.lcdui.Font;

/**
 * Slovo s fontom
 */
public final class WordEntry
{
    public WordEntry(Font font, int margin, int spacing, String label) {
        this.font = font;
        this.margin = margin;
        this.spacing = spacing;
        this.label = label;
    }

    public final Font getFont() { return font; }
    public final int getMargin() { return margin; }
    public final String getLabel() { return label; }
    public final int getSpacing() { return spacing; }

    private Font font; //font slova
    private int margin; //offset slova v zozname
    private String label; //text slova
    private int spacing;
}
