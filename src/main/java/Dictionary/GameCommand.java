package Dictionary;

import unnamed.MenuCommand;

final class GameCommand extends MenuCommand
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
