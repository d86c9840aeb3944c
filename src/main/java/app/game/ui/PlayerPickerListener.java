/*
 * Listener for the add/remove-player picker that sends each choice to a follow-up dialog, and
 * resumes play only when the picker is simply dismissed.
 */
package app.game.ui;

import app.dialog.AddRemovePlayerDialog;

import com.blacklightsw.ludooffline.game.Player;

public class PlayerPickerListener implements AddRemovePlayerDialog.AddRemoveListener {

    public final GameFragment gameView;
    public final AddRemovePlayerDialog dialog;

    public PlayerPickerListener(GameFragment gameView, AddRemovePlayerDialog dialog) {
        this.gameView = gameView;
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        // Clears dialogShowing before resumePendingTurn runs.
        gameView.dialogShowing = false;
        gameView.resumePendingTurn();
    }

    @Override
    public void onColorToggled(Player.PlayerColor color) {
        GameFragment.showAddPlayerDialog(gameView, color);
        // notifyOnDismiss is turned off before dismiss, since the add-player dialog shown just
        // above replaces the picker.
        dialog.notifyOnDismiss = false;
        dialog.dismiss();
    }

    @Override
    public void onPlayerRemoved(Player player) {
        // Two players is the minimum, so asking to remove one of them opens the exit dialog
        // instead of the remove question.
        if (gameView.game.getPlayers().size() == 2) {
            gameView.showExitDialog();
        } else {
            GameFragment.showRemovePlayerDialog(gameView, player);
        }
        dialog.notifyOnDismiss = false;
        dialog.dismiss();
    }
}
