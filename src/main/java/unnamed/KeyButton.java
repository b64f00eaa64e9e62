/*
 * Draws and handles one key of an on-screen keyboard as a Widget. The constructor fixes the key's
 * size and label, isHit tests a touch point, and onClick runs the subclass's onPress before
 * deactivating the key. getImage builds a new image on each call from the label, the functionKey
 * and highlighted flags, and the flipped flag. A few labels are drawn as icons instead of text. A
 * highlighted non-function key gets an image twice the key's height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class KeyButton extends Widget {

    /**
     * Besides being drawn as text, the label selects an icon when it equals "␣", "⌫", "⌨" or
     * "Reverse".
     */
    private String label;
    /**
     * A function key is drawn with a dark face and light text and never gets the doubled-height
     * image.
     */
    boolean functionKey = false;
    /**
     * Read only for the "Reverse" key, where it swaps which of the two images sits in the upper
     * quarter.
     */
    public boolean flipped = true;

    public KeyButton(int width, int height, String label) {
        this.setSize(width, height);
        this.label = label;
    }

    public final boolean isHit(int x, int y) {
        return containsPoint(x, y);
    }

    /**
     * Being final, this keeps deactivate after every subclass's onPress.
     */
    public final void onClick() {
        onPress();
        redraw();
    }

    // After its action the key is drawn again in its normal, unhighlighted state.
    private void redraw() {
        deactivate();
    }

    public final Image getImage() {
        int h = height;
        // For a key 40 tall, a highlighted key yields an 80-tall image whose outline and face span
        // both halves.
        if (highlighted && !functionKey) {
            h *= 2;
        }
        Image image = Image.createImage(width, h);
        Graphics g = image.getGraphics();
        Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Dictionary.ByteUtils.fontSizeFor((byte) 3));
        g.setColor(255, 255, 255);
        // Only the top height rows are cleared to white, while the outline and face below are
        // sized by h.
        g.fillRect(0, 0, width, height);
        // Centres the text: with width 60 and a label 10 pixels wide, the text starts at x 25.
        int labelX = (width - f.stringWidth(label)) / 2;
        int labelY = (height - f.getHeight()) / 2;
        g.setColor(0, 0, 0);
        g.fillRoundRect(1, 1, width - 2, h - 2, 16, 16);
        g.setColor(210, 210, 210);
        if (functionKey || highlighted) {
            g.setColor(50, 50, 50);
        }
        g.fillRoundRect(2, 2, width - 4, h - 4, 16, 16);
        // Draws a white copy of the label in the upper half, then moves labelY down one key height
        // so the normal label lands in the lower half.
        if (highlighted && !functionKey) {
            g.setColor(255, 255, 255);
            g.setFont(f);
            if (label.equals("␣")) {
                // 26/16 of the height is the normal 10/16 plus one key height, so this is the
                // space-bar position in the lower half.
                g.drawImage(createSpaceImage(width, height, true), (3*width)/8, (26*height)/16, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawString(label, labelX, labelY, Graphics.LEFT | Graphics.TOP);
            }
            labelY += height;
        }
        g.setColor(0, 0, 0);
        if (functionKey) {
            g.setColor(250, 250, 250);
        }
        g.setFont(f);
        if (label.equals("␣")) {
            // The bar is a quarter of the width, so starting at 3/8 centres it: for width 64 it
            // starts at 24 and spans 16 pixels.
            g.drawImage(createSpaceImage(width, height, highlighted), (3*width)/8, (10*height)/16, Graphics.LEFT | Graphics.TOP);
        } else if (label.equals("⌫")) {
            Image icon;
            Graphics iGraphics;
            // For a 60x48 key, hsize is 16 and wsize 24. Three triangles form the left tip, the
            // rectangle from x 5 forms the body, and the white line pairs draw a cross inside it.
            int hsize = (Math.min(width, height))/3;
            int wsize = (Math.min(width, height))/2;
            icon = Image.createImage(wsize, hsize);
            iGraphics = icon.getGraphics();
            iGraphics.setColor(255, 255, 255);
            iGraphics.fillRect(0, 0, wsize, hsize);
            iGraphics.setColor(50, 50, 50);
            iGraphics.fillTriangle(0, hsize, wsize/4 - 1, hsize, 0, hsize/2 + 1);
            iGraphics.fillTriangle(0, 0, wsize/4 - 1, 0, 0, hsize/2 - 1);
            iGraphics.fillTriangle(wsize/4 - 1, hsize - 2, wsize/4 - 1, 2, 2, hsize/2);
            iGraphics.fillRect(wsize/4 - 1, 2, (3*wsize)/4 - 1, hsize - 4);
            iGraphics.setColor(255, 255, 255);
            iGraphics.drawLine((2*wsize)/4 - 3, 4, (3*wsize)/4 - 3, hsize - 3);
            iGraphics.drawLine((2*wsize)/4 - 3, 3, (3*wsize)/4 - 3, hsize - 4);
            iGraphics.drawLine((2*wsize)/4 - 3, hsize - 3, (3*wsize)/4 - 3, 4);
            iGraphics.drawLine((2*wsize)/4 - 3, hsize - 4, (3*wsize)/4 - 3, 3);

            g.drawImage(
                    icon,
                    (width - icon.getWidth())/2,
                    (height - icon.getHeight())/2,
                    Graphics.LEFT | Graphics.TOP);
        } else if (label.equals("⌨")) {
            Image icon;
            Graphics iGraphics;
            int hsize = (height)/3;
            int wsize = (width)/2;
            icon = Image.createImage(wsize, hsize);
            iGraphics = icon.getGraphics();
            iGraphics.setColor(210, 210, 210);
            iGraphics.fillRect(0, 0, wsize, hsize);
            iGraphics.setColor(50, 50, 50);
            iGraphics.fillRoundRect(0, hsize/4, wsize, (3*hsize)/4, 4, 4);
            iGraphics.setColor(210, 210, 210);

            // 3 rows of 5 key dots; the middle row is shifted right and has one dot less
            int preferredBSize = Math.min(hsize/6, wsize/8);
            int wgaps = (wsize - preferredBSize*5)/6;
            int hgaps = (hsize - preferredBSize*3)/6;
            int oWOffset = wgaps + 1;
            int oHOffset = hsize/4 + hgaps;
            for(int i = 0; i < 15; i++) {
                // i/5 picks the row and i%5 the column; the extra gap and the skip at i == 9 apply
                // only to the middle row.
                int offsetH = oHOffset + (preferredBSize + hgaps)*(i/5);
                int offsetW = oWOffset + (preferredBSize + wgaps)*(i%5);
                if (i > 4) {
                    if (i < 9)
                        offsetW += wgaps;
                }

                if (i == 9) {
                    continue;
                }

                iGraphics.fillRoundRect(
                        offsetW,
                        offsetH,
                        preferredBSize,
                        preferredBSize,
                        preferredBSize,
                        preferredBSize);
            }

            g.drawImage(
                    icon,
                    width/4,
                    (2*height)/7,
                    Graphics.LEFT | Graphics.TOP);
        } else if (label.equals("Reverse")) {
            // The top half is filled with a solid colour and the outline is then redrawn over the
            // full height, so only the upper corners outside the rounded rectangle keep that
            // colour.
            g.setColor(60, 60, 107);
            g.fillRect(0, 0, width, height/2);
            g.setColor(0, 0, 0);
            g.fillRoundRect(0, 0, width, h, 16, 16);
            g.setColor(210, 210, 210);
            g.fillRoundRect(1, 1, width - 2, h - 2, 16, 16);
            Image left = Image.createImage(
                    Dictionary.MenuItem.getImageAt(13),
                    0,
                    0,
                    Dictionary.MenuItem.getImageAt(13).getWidth(),
                    Dictionary.MenuItem.getImageAt(13).getHeight(),
                    Sprite.TRANS_NONE);
            Image right = Image.createImage(
                    Dictionary.MenuItem.getImageAt(14),
                    0,
                    0,
                    Dictionary.MenuItem.getImageAt(14).getWidth(),
                    Dictionary.MenuItem.getImageAt(14).getHeight(),
                    Sprite.TRANS_NONE);

            // Centres the images at a quarter and three quarters of the key height; flipped true
            // puts the first above the second.
            g.drawImage(left, width/2, ((flipped) ? 1 : 3)*height/4, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(right, width/2, ((flipped) ? 3 : 1)*height/4, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawString(label, labelX, labelY, Graphics.TOP | Graphics.LEFT);
        }
        return image;
    }

    public int hashCode() {
        // The result is at least 100, except when the super hash is Integer.MIN_VALUE, which
        // Math.abs returns unchanged, so the sum stays negative.
        return 100 + Math.abs(super.hashCode());
    }

    public abstract void onPress();

    /**
     * Builds a bar a quarter of the key's width and an eighth of its height: for a 64x48 key that
     * is 16x6, with a 12x3 inner bar inset two pixels on each side. highlight swaps the dark and
     * light colours.
     */
    private static Image createSpaceImage(int width, int height, boolean highlight) {
        Image spacebar;
        Graphics sgraphics;
        int sheight = height/8;
        int swidth = width/4;
        spacebar = Image.createImage(swidth, sheight);
        sgraphics = spacebar.getGraphics();
        sgraphics.setColor(0, 0, 0);

        if (highlight) {
            sgraphics.setColor(255, 255, 255);
        }

        sgraphics.fillRect(0, 0, swidth, sheight);
        sgraphics.setColor(210, 210, 210);

        if (highlight) {
            sgraphics.setColor(50, 50, 50);
        }

        sgraphics.fillRect(2, 0, swidth - 4, sheight/2);
        return spacebar;
    }
}
