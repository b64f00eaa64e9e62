/*
 * A key whose action asks the keyboard's screen to open its search box.
 */
package unnamed;

final class ToggleButton extends KeyButton {

	public final void onPress() {
		VirtualKeyboard.openSearchBox(screen);
	}

    ToggleButton(VirtualKeyboard screen, int width, int height, String title) {
		super(width, height, title);
		this.screen = screen;
	}

	private final VirtualKeyboard screen;
}
