/*
 * A key with an empty action; VirtualKeyboard sends the screen key code -7 for it instead.
 */
package unnamed;

final class BackspaceButton extends KeyButton {

	public final void onPress() {
	}

    BackspaceButton(VirtualKeyboard screen, int width, int height, String title) {
		super(width, height, title);
		this.screen = screen;
	}

	private final VirtualKeyboard screen;
}
