/*
 * A key whose action sends the keyboard's screen back to its menu.
 */
package unnamed;

final class MenuButton extends KeyButton {

	public final void onPress() {
		VirtualKeyboard.openMenu(screen);
	}

    MenuButton(VirtualKeyboard screen, int width, int height, String title) {
		super(width, height, title);
		this.screen = screen;
	}

	private final VirtualKeyboard screen;
}
