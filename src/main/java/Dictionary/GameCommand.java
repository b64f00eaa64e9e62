package Dictionary;

import unnamed.KeyButton;

final class GameCommand extends KeyButton
{

    GameCommand(DictionaryScreen midlet, int i, int j, String s)
    {
        super(i, j, s);
        game = midlet;
    }
    
    public final void onPress()
    {
        DictionaryScreen.enterKeyboardModeFor(game);
    }

    private final DictionaryScreen game;

}
