package app.game.ui;

import android.content.DialogInterface;

/**
 * Cancelling the exit dialog (back key or touch outside) only dismisses it.
 */
public class ExitCancelListener implements DialogInterface.OnCancelListener {

    public final GameFragment gameView;

    public ExitCancelListener(GameFragment gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (gameView.getContext() != null) {
            gameView.dismissInfoDialog();
        }
    }
}
