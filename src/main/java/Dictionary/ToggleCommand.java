/*
 * On press, calls searchResults.switchLanguage on the owning screen. If results end up disabled
 * while keyboardOpenFlag is set, it hides the object from DictionaryScreen.getKeyboard and clears
 * the flag. It then toggles flipped and refreshes the main screen with -4 and 0.
 */
package Dictionary;

import unnamed.KeyButton;

final class ToggleCommand extends KeyButton
{

    ToggleCommand(DictionaryScreen screen, int width, int height, String label)
    {
        super(width, height, label);
        this.screen = screen;
    }

    public final void onPress()
    {
		screen.searchResults.switchLanguage();
		if(!screen.searchResults.enabled && screen.keyboardOpenFlag)
		{
            DictionaryScreen.getKeyboard(screen).hide();
            screen.keyboardOpenFlag = false;
        }
        flipped = !flipped;
        DictionaryScreen.refreshMainScreenFor(screen, -4, 0);
    }

    private final DictionaryScreen screen;

}
