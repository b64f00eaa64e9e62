package Dictionary;

import unnamed.KeyButton;

final class ToggleCommand extends KeyButton
{

    ToggleCommand(DictionaryScreen midlet, int i, int j, String s)
    {
        super(i, j, s);
        game = midlet;
    }

    public final void onPress()
    {
		game.searchResults.switchLanguage();
		if(!game.searchResults.enabled && game.keyboardOpenFlag)
		{
            DictionaryScreen.getKeyboard(game).hide();
            game.keyboardOpenFlag = false;
        }
        flipped = !flipped;
        DictionaryScreen.refreshMainScreenFor(game, -4, 0);
    }

    private final DictionaryScreen game;

}
