package app.ludo.game.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog kept in HomeFragment.gameDialog, which dismisses and drops it.
 */
public class GameDialog extends Dialog {

    public GameDialog(Context context) {
        super(context);
    }
}
