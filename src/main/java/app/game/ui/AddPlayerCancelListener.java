package app.game.ui;

import android.content.DialogInterface;

/**
 * Cancelling the add-player question (back key or touch outside) closes it and the game goes on.
 */
public class AddPlayerCancelListener implements DialogInterface.OnCancelListener {

    public final GameFragment gameView;

    public AddPlayerCancelListener(GameFragment gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (gameView.getContext() != null) {
            gameView.dismissAddPlayerDialog();
        }
    }
}
