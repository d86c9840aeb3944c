package app.game.ui;

import android.content.DialogInterface;

/**
 * Cancelling the remove-player dialog (back key or touch outside) only dismisses it.
 */
public class GameCancelListener implements DialogInterface.OnCancelListener {

    public final GameFragment gameView;

    public GameCancelListener(GameFragment gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (gameView.getContext() != null) {
            gameView.dismissRemovePlayerDialog();
        }
    }
}
