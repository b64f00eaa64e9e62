/*
 * A key whose action types a space character through the keyboard's screen.
 */
package unnamed;

final class SpaceButton extends KeyButton {

	public final void onPress() {
		VirtualKeyboard.typeSpace(screen);
	}

    SpaceButton(VirtualKeyboard screen, int width, int height, String title) {
		super(width, height, title);
		this.screen = screen;
	}

	private final VirtualKeyboard screen;
	
}
