package app.game.ui;

import android.content.DialogInterface;

/**
 * Cancelling the remove-player dialog (back key or touch outside) closes it and the game goes on.
 */
public class RemovePlayerCancelListener implements DialogInterface.OnCancelListener {

    public final GameFragment gameView;

    public RemovePlayerCancelListener(GameFragment gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (gameView.getContext() != null) {
            gameView.dismissRemovePlayerDialog();
        }
    }
}
