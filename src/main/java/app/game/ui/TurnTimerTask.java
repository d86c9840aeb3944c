/*
 * Runs one tick of the turn timer for the game screen. It stops early when there is no context, no
 * game, no started game or no valid current player. When the turn time has run out, no token is
 * moving, no kill move is pending and the game is not syncing, a local game makes the current
 * player lose the move. Otherwise it plays a warning sound near the end of a human turn and shows
 * the timer in the board corner where the current player sits.
 */
package app.game.ui;

import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.game.Game;
import com.blacklightsw.ludooffline.game.Player;

public class TurnTimerTask implements Runnable {
    public final GameFragment fragment;

    public TurnTimerTask(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        if (fragment.getContext() == null || fragment.game == null || !fragment.game.isStarted()) {
            return;
        }
        int currentPlayerIndex = fragment.game.getCurrentPlayerIndex();
        // An index of -1 or below means no player holds the turn.
        if (currentPlayerIndex <= -1) {
            return;
        }
        // Turn time is over while no token is moving and the game is not syncing
        if (fragment.game.getTimeLeft() < 1 && fragment.movingToken == null && fragment.killerMove == null && !fragment.game.isSyncing()) {
            // In local mode the current player loses the move
            boolean isLocal = !fragment.isMultiPlayer && fragment.game.getGameMode() == 1
                    && fragment.localTimerEnabled;
            // Outside this local case, a finished turn simply returns without showing a timer.
            if (isLocal) {
                fragment.game.getCurrentPlayer().setLastMoveWasUnmovable(true);
                fragment.handleUnmovable(fragment.game.getCurrentPlayer(), true);
            }
            return;
        } else {
            // Percentage of the turn time already used
            int timeProgress = 100 - fragment.game.getTimeLeft() * 100 / Game.TURN_TIME;
            Player player = fragment.game.getCurrentPlayer();
            // The warning sounds only in a game mode other than 0, while no dice animation or
            // token move is running. It is also limited to the local player's color in
            // multiplayer, or to a human (NORMAL) player offline.
            if (fragment.game.getGameMode() != 0
                    && !fragment.isDiceAnimating && fragment.localTimerEnabled
                    && fragment.movingToken == null && fragment.killerMove == null &&
                    ((fragment.isMultiPlayer && player.getPlayerColor().equals(fragment.localPlayerColor))
                            ||
                            (!fragment.isMultiPlayer && player.getPlayerType().equals(Player.PlayerType.NORMAL)))) {
                // Ticks at 80, 87 and 94 percent each play the last-second sound. If a tick skips
                // one of these values, no sound plays for it.
                if (timeProgress == 80 || timeProgress == 87 || timeProgress == 94) {
                   SoundManager.getInstance().playLastSecond(fragment.getContext());
                }
            }
            // Each 90 degrees of board rotation moves every color one corner clockwise; at 270,
            // the color with ordinal 0 sits bottom-right.
            if (fragment.boardRotation == 270f) {
                switch (player.getPlayerColor().ordinal()) {
                    case 0:
                        fragment.showBottomRightTimer();
                        break;
                    case 1:
                        fragment.showBottomLeftTimer();
                        break;
                    case 2:
                        fragment.showTopLeftTimer();
                        break;
                    case 3:
                        fragment.showTopRightTimer();
                        break;
                }
            } else if (fragment.boardRotation == 180.0f) {
                switch (player.getPlayerColor().ordinal()) {
                    case 0:
                        fragment.showTopRightTimer();
                        break;
                    case 1:
                        fragment.showBottomRightTimer();
                        break;
                    case 2:
                        fragment.showBottomLeftTimer();
                        break;
                    case 3:
                        fragment.showTopLeftTimer();
                        break;
                }

            } else if (fragment.boardRotation == 90.0f) {
                switch (player.getPlayerColor().ordinal()) {
                    case 0:
                        fragment.showTopLeftTimer();
                        break;
                    case 1:
                        fragment.showTopRightTimer();
                        break;
                    case 2:
                        fragment.showBottomRightTimer();
                        break;
                    case 3:
                        fragment.showBottomLeftTimer();
                        break;
                }
            } else {
                // Any other rotation, including 0, uses the base layout: ordinals 0 to 3 go
                // bottom-left, top-left, top-right and bottom-right. An ordinal outside 0 to 3
                // shows no timer.
                switch (player.getPlayerColor().ordinal()) {
                    case 0:
                        fragment.showBottomLeftTimer();
                        break;
                    case 1:
                        fragment.showTopLeftTimer();
                        break;
                    case 2:
                        fragment.showTopRightTimer();
                        break;
                    case 3:
                        fragment.showBottomRightTimer();
                        break;
                }
            }
        }
    }
}
