package Dictionary;

import unnamed.MenuCommand;

final class ToggleCommand extends MenuCommand
{

    ToggleCommand(DictionaryScreen midlet, int i, int j, String s)
    {
        super(i, j, s);
        game = midlet;
    }

    public final void onPress()
    {
		game.searchResults.refresh();
		if(!game.searchResults.busy && game.keyboardOpen)
		{
            DictionaryScreen.getKeyboard(game).close();
            game.keyboardOpen = false;
        }
        flipped = !flipped;
        DictionaryScreen.refreshMainScreenFor(game, -4, 0);
    }

    private final DictionaryScreen game;

}
