/*
 * Listener for the add/remove-player picker. A color toggle or a removal closes the picker and
 * opens the matching follow-up dialog, while a plain dismissal lets play resume.
 */
package app.game.ui;

import app.dialog.AddRemovePlayerDialog;

import com.blacklightsw.ludooffline.game.Player;

public class PlayerPickerCallback implements AddRemovePlayerDialog.AddRemoveListener {

    public final GameFragment gameView;
    public final AddRemovePlayerDialog dialog;

    public PlayerPickerCallback(GameFragment gameView, AddRemovePlayerDialog dialog) {
        this.gameView = gameView;
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        // Clears dialogShowing and then resumes any pending turn.
        gameView.dialogShowing = false;
        gameView.resumePendingTurn();
    }

    @Override
    public void onColorToggled(Player.PlayerColor color) {
        GameFragment.showAddPlayerDialog(gameView, color);
        // notifyOnDismiss is set false before dismiss, because the add-player dialog opened just
        // above takes over from the picker.
        dialog.notifyOnDismiss = false;
        dialog.dismiss();
    }

    @Override
    public void onPlayerRemoved(Player player) {
        // With exactly two players, removing one would leave a single player, so the exit dialog
        // is shown instead of the remove question.
        if (gameView.game.getPlayers().size() == 2) {
            gameView.showExitDialog();
        } else {
            GameFragment.showRemovePlayerDialog(gameView, player);
        }
        dialog.notifyOnDismiss = false;
        dialog.dismiss();
    }
}
