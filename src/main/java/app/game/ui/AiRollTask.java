/*
 * Rolls the dice on the game screen when the current turn belongs to an AI player and the game
 * allows a roll. It does nothing once the screen has lost its context or has no game.
 */
package app.game.ui;

import com.blacklightsw.ludooffline.game.Player;

public class AiRollTask implements Runnable {
    public final GameFragment fragment;

    public AiRollTask(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        if (fragment.getContext() == null || fragment.game == null) {
            return;
        }
        Player player = fragment.game.getCurrentPlayer();
        if (player != null && player.getPlayerType().equals(Player.PlayerType.AI)
                && fragment.game.canRollDice()) {
            // Roll the dice for AI game
            fragment.rollDiceAndAnimate();
        }
    }
}
