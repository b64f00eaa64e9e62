/*
 * Base for keyboard keys: stores position, size and a highlight flag switched by activate and
 * deactivate, leaving hit testing, image and click to subclasses.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Widget - tlacidlo dotykovej klavesnice
 */
public abstract class Widget {
	
	public final int getHeight() { return height; }
	public final int getWidth() { return width; }
	public abstract boolean isHit(int posX, int posY);
	public final void activate() { highlighted = true; }
	public abstract void onClick();
	public abstract Image getImage();
	public final void deactivate() { highlighted = false; }
	
	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public final int getX() { return x; }
	public final int getY() { return y; }

	public Widget() {
		super();
	}
	
	public final boolean containsPoint(int x, int y) {
		// The far edges are exclusive, so a key at x 0 with width 24 accepts x 0 through 23 and its
		// neighbour starts at 24.
		if (x < this.x || x >= this.x + width || y < this.y || y >= this.y + height) {
			return false;
		} else {
			return true;
		}
	}

	private int x, y;
	protected int width, height;
	protected boolean highlighted;

}
