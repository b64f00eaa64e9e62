/*
 * A letter key whose action sends the first character of its letter string to the keyboard's
 * screen.
 */
package unnamed;

final class LetterButton extends KeyButton {

	public final void onPress() {
		VirtualKeyboard.getScreen(screen).dispatchKey(letter.charAt(0));
	}

	LetterButton(VirtualKeyboard screen, int width, int height, String title, String letter) {
		super(width, height, title);
		this.screen = screen;
		this.letter = letter;
	}

	private final VirtualKeyboard screen;
	private final String letter;
}
