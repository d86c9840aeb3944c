/*
 * Handles the answer to the remove-player question for one player. On yes, it marks the leaver's
 * tokens unable to move and remembers who should hold the turn afterwards. It then hides the
 * leaver's name panel in the screen corner that matches the board rotation, removes the player,
 * and rebuilds the token views. Next it looks up the remembered player's index again by color,
 * starting that player's turn only if the leaver held it. In local modes other than 0 it also
 * detaches the leaver's lock view. No and close only dismiss the dialog.
 */
package app.game.ui;

import android.view.View;

import app.dialog.TwoButtonDialog;

import com.blacklightsw.ludooffline.game.Player;
import com.blacklightsw.ludooffline.game.Token;

public class PlayerLeaveListener implements TwoButtonDialog.TwoButtonListener {

    public final GameFragment gameView;
    public final Player player;

    public PlayerLeaveListener(GameFragment gameView, Player player) {
        this.gameView = gameView;
        this.player = player;
    }

    @Override
    public void onYes() {
        // Each answer first checks getContext(), so a reply that arrives after the fragment
        // detaches does nothing.
        if (gameView.getContext() != null) {
            gameView.dismissRemovePlayerDialog();

            if (gameView.game != null && player != null) {
                int nextPlayerIndex;
                Player currentPlayer = null;
                Player nextPlayer = null;
                // clearTokenAnimations is called once for each of the leaver's tokens, and each
                // token is set unable to move.
                for (Token token : player.getTokens()) {
                    gameView.clearTokenAnimations();
                    token.setCanMove(false);
                }
                // Exactly one of nextPlayer and currentPlayer gets set: nextPlayer when the leaver
                // holds the turn, currentPlayer otherwise. Both are kept as Player objects rather
                // than indexes, so they can be found by color after removePlayer.
                int playerIndex = gameView.game.getPlayerIndex(player.getPlayerColor());
                if (gameView.game.getCurrentPlayerIndex() == playerIndex) {
                    // The next index is asked for while the leaver is still in the game, and it is
                    // turned into a Player right away.
                    nextPlayerIndex = gameView.game.getNextPlayerIndex(playerIndex);
                    nextPlayer = gameView.game.getPlayerByIndex(nextPlayerIndex);
                } else {
                    currentPlayer = gameView.game.getCurrentPlayer();
                }
                // The screen corner of the leaving player's panel depends on the board rotation.
                if (gameView.boardRotation == 270.0f) {
                    // At 270 degrees the corners are BLUE top right, YELLOW top left, GREEN bottom
                    // left and RED bottom right. Each case also clears that corner's name text.
                    switch (player.getPlayerColor()) {
                        case BLUE:
                            gameView.playerParentTopRight.setVisibility(View.GONE);
                            gameView.nameTopRight.setText("");
                            break;
                        case YELLOW:
                            gameView.playerParentTopLeft.setVisibility(View.GONE);
                            gameView.nameTopLeft.setText("");
                            break;
                        case GREEN:
                            gameView.playerParentBottomLeft.setVisibility(View.GONE);
                            gameView.nameBottomLeft.setText("");
                            break;
                        case RED:
                            gameView.playerParentBottomRight.setVisibility(View.GONE);
                            gameView.nameBottomRight.setText("");
                            break;
                    }
                } else if (gameView.boardRotation == 180.0f) {
                    // At 180 degrees the corners are GREEN bottom right, RED top right, BLUE top
                    // left and YELLOW bottom left.
                    switch (player.getPlayerColor()) {
                        case GREEN:
                            gameView.playerParentBottomRight.setVisibility(View.GONE);
                            gameView.nameBottomRight.setText("");
                            break;
                        case RED:
                            gameView.playerParentTopRight.setVisibility(View.GONE);
                            gameView.nameTopRight.setText("");
                            break;
                        case BLUE:
                            gameView.playerParentTopLeft.setVisibility(View.GONE);
                            gameView.nameTopLeft.setText("");
                            break;
                        case YELLOW:
                            gameView.playerParentBottomLeft.setVisibility(View.GONE);
                            gameView.nameBottomLeft.setText("");
                            break;
                    }
                } else {
                    // Every rotation other than 270 and 180 ends up here. 90 takes the second
                    // branch of each case, and any other value, 0 included, takes the first.
                    switch (player.getPlayerColor()) {
                        // Rotations are compared with exact float equality, so values such as 360
                        // or -90 also get the 0 layout. At 0: GREEN top left, RED bottom left,
                        // BLUE bottom right, YELLOW top right. At 90: GREEN top right, RED top
                        // left, BLUE bottom left, YELLOW bottom right.
                        case GREEN:
                            if (gameView.boardRotation != 90.0f) {
                                gameView.playerParentTopLeft.setVisibility(View.GONE);
                                gameView.nameTopLeft.setText("");
                                break;
                            } else {
                                gameView.playerParentTopRight.setVisibility(View.GONE);
                                gameView.nameTopRight.setText("");
                                break;
                            }
                        case RED:
                            if (gameView.boardRotation != 90.0f) {
                                gameView.playerParentBottomLeft.setVisibility(View.GONE);
                                gameView.nameBottomLeft.setText("");
                                break;
                            } else {
                                gameView.playerParentTopLeft.setVisibility(View.GONE);
                                gameView.nameTopLeft.setText("");
                                break;
                            }
                        case BLUE:
                            if (gameView.boardRotation != 90.0f) {
                                gameView.playerParentBottomRight.setVisibility(View.GONE);
                                gameView.nameBottomRight.setText("");
                                break;
                            } else {
                                gameView.playerParentBottomLeft.setVisibility(View.GONE);
                                gameView.nameBottomLeft.setText("");
                                break;
                            }
                        case YELLOW:
                            if (gameView.boardRotation != 90.0f) {
                                gameView.playerParentTopRight.setVisibility(View.GONE);
                                gameView.nameTopRight.setText("");
                                break;
                            } else {
                                gameView.playerParentBottomRight.setVisibility(View.GONE);
                                gameView.nameBottomRight.setText("");
                                break;
                            }
                    }
                }
                // The player is removed after its panel is hidden and before createTokenViews, so
                // the views are rebuilt from the reduced player list.
                gameView.game.removePlayer(player);

                gameView.createTokenViews();

                // The remembered player's index is looked up by color after removal. Example: if
                // that player moves from index 2 to 1, the index becomes 1. startTurn only runs
                // when the leaver held the turn; otherwise the same player keeps the turn without
                // a new one starting.
                if (nextPlayer != null) {
                    gameView.game.setCurrentPlayerIndex(gameView.game.getPlayerIndex(nextPlayer.getPlayerColor()));
                    gameView.startTurn(nextPlayer);
                } else if (currentPlayer != null) {
                    gameView.game.setCurrentPlayerIndex(gameView.game.getPlayerIndex(currentPlayer.getPlayerColor()));
                }
                // In local modes other than 0, the leaving color's lock view is emptied and
                // detached. Colors map as: RED bottom right, GREEN top left, YELLOW top right,
                // BLUE bottom left.
                if (gameView.game.getLocalGameMode() != 0) {
                    if (!(gameView.game.getLocalGameMode() == 0)) {
                        switch (player.getPlayerColor()) {
                            case RED:
                                // If the corner view or lockParent is null, nothing is removed.
                                // Otherwise the view's composition-loaded listeners are dropped
                                // before it is detached from lockParent.
                                if (!(gameView.bloodyHandsBottomRight == null || gameView.lockParent == null)) {
                                    gameView.bloodyHandsBottomRight.removeAllLottieOnCompositionLoadedListener();
                                    gameView.lockParent.removeView(gameView.bloodyHandsBottomRight);
                                }
                                break;
                            case GREEN:
                                if (!(gameView.bloodyHandsTopLeft == null || gameView.lockParent == null)) {
                                    gameView.bloodyHandsTopLeft.removeAllLottieOnCompositionLoadedListener();
                                    gameView.lockParent.removeView(gameView.bloodyHandsTopLeft);
                                }
                                break;
                            case YELLOW:
                                if (!(gameView.bloodyHandsTopRight == null || gameView.lockParent == null)) {
                                    gameView.bloodyHandsTopRight.removeAllLottieOnCompositionLoadedListener();
                                    gameView.lockParent.removeView(gameView.bloodyHandsTopRight);
                                }
                                break;
                            case BLUE:
                                if (!(gameView.bloodyHandsBottomLeft == null || gameView.lockParent == null)) {
                                    gameView.bloodyHandsBottomLeft.removeAllLottieOnCompositionLoadedListener();
                                    gameView.lockParent.removeView(gameView.bloodyHandsBottomLeft);
                                }
                                break;
                        }
                    }
                }
                // The board is redrawn and onPlayersChanged is called in every mode once the
                // player is gone.
                gameView.boardView.invalidate();
                gameView.onPlayersChanged();
            }
        }
    }

    /**
     * Declining or closing the dialog only dismisses it, and the player stays in the game.
     */
    @Override
    public void onNo() {
        if (gameView.getContext() != null) {
            gameView.dismissRemovePlayerDialog();
        }
    }

    @Override
    public void onClose() {
        if (gameView.getContext() != null) {
            gameView.dismissRemovePlayerDialog();
        }
    }
}
