/*
 * A key button whose press passes its owning dictionary screen to
 * DictionaryScreen.enterKeyboardModeFor.
 */
package Dictionary;

import unnamed.KeyButton;

final class GameCommand extends KeyButton
{

    GameCommand(DictionaryScreen screen, int width, int height, String label)
    {
        super(width, height, label);
        this.screen = screen;
    }
    
    public final void onPress()
    {
        DictionaryScreen.enterKeyboardModeFor(screen);
    }

    private final DictionaryScreen screen;

}
