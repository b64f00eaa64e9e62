/*
 * Holds a word's label together with the font, spacing and int offset used to draw it; the
 * constructor's offsetY is stored and returned as style.
 */
package Dictionary;

import javax.microedition.lcdui.Font;

/**
 * Slovo s fontom
 */
public final class WordEntry
{
    public WordEntry(Font font, int offsetY, int spacing, String string) {
        this.font = font;
        this.style = offsetY;
        this.spacing = spacing;
        this.label = string;
    }

    public final Font getFont() { return font; }
    public final int getStyle() { return style; }
    public final String getLabel() { return label; }
    public final int getSpacing() { return spacing; }

    private Font font; //font slova
    private int style; //offset slova v zozname
    private String label; //text slova
    private int spacing;
}
