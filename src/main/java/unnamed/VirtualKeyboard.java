/*
 * Draws a touch keyboard into an off-screen image and copies it onto the screen's graphics at
 * keyboardY. keyboardY slides between the screen bottom and bottomOffset. Touch down and move
 * hit-test the keys, highlight the key under the finger and draw it. Release fires that key's
 * onClick, lays out the shared results model again and repaints the word list. Buttons reach the
 * screen only through the static helpers.
 */
package unnamed;

import java.util.Random;

import Dictionary.DictionaryScreen;
import Dictionary.SearchResults;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VirtualKeyboard {

	public final int nextRandom() {
		redraw();
		randomValue = Math.abs(new Random().nextInt());
		return randomValue;
	}

	public final void redraw() {
		// Draws only while the screen's screenId is 1; serviceRepaints makes the repaint finish
		// before the call returns.
		if (this.screen.screenId == 1) {
			graphics.drawImage(buffer, 0, keyboardY, 0);
			this.screen.repaint();
			this.screen.serviceRepaints();
		}
	}

	private void layoutKeys() {
		// Bottom row: menu is three keys wide and space four, then a one-key gap; backspace is two
		// wide and two tall, starting a row higher. With keyWidth 24, backspace starts at x 72 +
		// 24 + 96 = 192.
		keyButtons[0] = menuKey = new MenuButton(this, 3 * keyWidth, keyHeight, "MENU");
		menuKey.setPosition(0, keyHeight * 3);
		menuKey.functionKey = true;
		int x = menuKey.getWidth();
		keyButtons[1] = spaceKey = new SpaceButton(this, 4 * keyWidth, keyHeight, "\u2423");
		spaceKey.setPosition(x, keyHeight * 3);
		x = x + (keyWidth + spaceKey.getWidth());
		keyButtons[2] = backspaceKey = new BackspaceButton(this, 2 * keyWidth, keyHeight * 2, "\u232b");
		backspaceKey.setPosition(x, (keyHeight * 3) - keyHeight);
		backspaceKey.functionKey = true;
		keyButtons[3] = toggleKey = new ToggleButton(this, keyWidth, keyHeight, "#");
		toggleKey.functionKey = true;
		toggleKey.setPosition(0, (keyHeight * 3) - keyHeight);
		Widget letterKeys[][] = new Widget[3][10];
		int n = 4;
		for (int i = 0; i < 3; i++) {
			String letters[] = letterRows[i];
			for (int k = 0; k < letters.length; k++) {
				// Rows hold 10, 9 and 7 letters and shift right by half a key per row, so with the
				// four function keys they fill all 30 slots.
				if (i == 1 && k > 8 || i == 2 && k > 6) {
					break;
				}
				letterKeys[i][k] = new LetterButton(this, keyWidth, keyHeight, letters[k], letters[k]);
				letterKeys[i][k].setPosition(i * keyWidth / 2 + k * keyWidth, keyHeight * i);
				keyButtons[n] = letterKeys[i][k];
				n++;
			}
		}

		Graphics bufferG = buffer.getGraphics();
		bufferG.setColor(0xFFFFFF);
		bufferG.fillRect(0, 0, panelWidth, panelHeight);
		for (int k1 = 0; k1 < keyButtons.length; k1++) {
			bufferG.drawImage(keyButtons[k1].getImage(), keyButtons[k1].getX(), keyButtons[k1].getY(), Graphics.TOP | Graphics.LEFT);
		}

	}

	public final void onTouchDown(int x, int y) {
		handleTouch(x, y);
	}

	public final void onRelease() {
		if (activeKey != null) {
			activeKey.onClick();
			model.layoutPages();
			// Keys are told apart by hashCode; this keyReleased(-7) pairs with the keyPressed(-7)
			// sent when backspace was first touched.
			if (activeKeyId != menuKey.hashCode()) {
				screen.paintWordList(graphics, model);
			}
			if (activeKeyId == backspaceKey.hashCode()) {
				screen.keyReleased(-7);
			}
			activeKey = null;
			activeKeyId = -1;
		}
	}

	public final void onTouchMove(int x, int y) {
		if (y < keyboardY && hoverKey != null) {
			hoverKey.deactivate();
			hoverKey = null;
		}
		handleTouch(x, y);
	}

	private void handleTouch(int x, int y) {
		int newId = -1;
		Widget hit = null;
		for (int idx = 0; idx < keyButtons.length; idx++) {
			// Touch y is shifted into buffer coordinates, and the first key hit wins.
			if (keyButtons[idx].isHit(x, y - keyboardY)) {
				newId = keyButtons[idx].hashCode();
				hit = keyButtons[idx];
				hoverKey = hit;
				break;
			}
		}
		if (newId != activeKeyId) {
			// Leaving a key repaints the list and the keyboard to clear its highlight before the
			// new key is activated.
			if (activeKeyId != -1) {
				activeKey.deactivate();
				screen.paintWordList(graphics, model);
				redraw();
			}
			if (newId != -1) {
				hit.activate();
			}
			activeKey = hit;
			activeKeyId = newId;
			if (activeKeyId == backspaceKey.hashCode()) {
				screen.pointerAction = 0;
				screen.keyPressed(-7);
			}
		}
		if (hit != null) {
			// Anchoring the key's bottom at getY() + keyboardY + height puts its top at getY() +
			// keyboardY on screen.
			graphics.drawImage(hit.getImage(), hit.getX(), hit.getY() + keyboardY + hit.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			screen.repaint();
			screen.serviceRepaints();
		}
	}

	private void setKeyboardY(int y) {
		keyboardY = y;
		screen.paintWordList(graphics, model);
		redraw();
	}

	public final void animateSlide(boolean up) {
		int direction; if (up) {direction = -1;} else {direction = 1;}
		long beginTime = System.currentTimeMillis();
		int beginY = keyboardY;
		// Busy-loops for about 100 ms, moving by panelHeight times elapsed over 100; at 50 ms with
		// panelHeight 160 the offset is 80 px. The final call snaps to the exact end.
		for (int timeDiff = 0; timeDiff <= 100; timeDiff = (int) (System.currentTimeMillis() - beginTime)) {
			setKeyboardY(beginY + direction * panelHeight * timeDiff / 100);
		}
		if (up) {setKeyboardY(bottomOffset);} else {setKeyboardY(screen.screenHeight);}
	}

	public final void show() {setKeyboardY(bottomOffset);}
	
	public final void hide() {
		keyboardY = screen.screenHeight;
		redraw();
	}
	
	public final int getKeyboardY() {return keyboardY;}
	public final int getKeyHeight() {return keyHeight;}
	public final int getPanelHeight() {return panelHeight;}

	//pristup tlacidiel k obrazovke
	static void openMenu(VirtualKeyboard keyboard) {
		keyboard.screen.returnToMenu();
	}

	static void typeSpace(VirtualKeyboard keyboard) {
		keyboard.screen.dispatchKey(' ');
	}

	static void openSearchBox(VirtualKeyboard keyboard) {
		keyboard.screen.openSearchBox();
	}

	static DictionaryScreen getScreen(VirtualKeyboard keyboard) {
		return keyboard.screen;
	}
	
	public VirtualKeyboard(SearchResults model, Graphics graphics, DictionaryScreen screen) {
		activeKeyId = -1;
		letterRows = new String[][] {
				new String[] {
					"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"
				}, new String[] {
					"A", "S", "D", "F", "G", "H", "J", "K", "L"
				}, new String[] {
					"Z", "X", "C", "V", "B", "N", "M"
					}
		};
		VirtualKeyboard.model = model;
		this.graphics = graphics;
		this.screen = screen;
		keyButtons = new Widget[30];
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		// On a 240x320 screen, keys are 24x40 and the four-row panel is 240x160; the keyboard
		// starts hidden at screenHeight.
		keyWidth = screen.screenWidth / 10;
		keyHeight = screen.screenHeight / 8;
		panelWidth = keyWidth * 10;
		panelHeight = keyHeight << 2;
		bottomOffset = this.screen.getHeight() - panelHeight;
		buffer = Image.createImage(panelWidth, panelHeight);
		scrollOffset = 0;
		keyboardY = screen.screenHeight;
		layoutKeys();
	}
	private int keyWidth, keyHeight;
	private int panelWidth, panelHeight;
	private Widget keyButtons[];
	private Widget activeKey;
	private int activeKeyId;
	private KeyButton spaceKey, backspaceKey, toggleKey, menuKey;
	private Widget hoverKey;
	private String letterRows[][];
	private Graphics graphics;
	private int scrollOffset;
	private int keyboardY;
	private int bottomOffset;
	private Image buffer;
	private int randomValue;

	/**
	 * Static, so each new keyboard replaces the model for all instances.
	 */
	private static SearchResults model;
	private DictionaryScreen screen;

}
