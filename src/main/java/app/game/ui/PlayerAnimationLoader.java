package app.game.ui;

import c.a.a.d_2;
import c.a.a.h_2;

import com.blacklightsw.ludooffline.game.Player;

/**
 * Applies the loaded composition only to the lock view matching the player's color. The mapping is
 * RED bottom right, GREEN top left, YELLOW top right, BLUE bottom left, as in adding and removing.
 */
public class PlayerAnimationLoader implements h_2 {

    public final GameFragment gameView;
    public final Player player;

    public PlayerAnimationLoader(GameFragment gameView, Player player) {
        this.gameView = gameView;
        this.player = player;
    }

    @Override
    public void a(Object composition) {
        // A null composition, or a missing view for that color, leaves everything unchanged.
        if (gameView.getActivity() != null && composition != null) {
            switch (player.getPlayerColor()) {
                case RED:
                    if (gameView.bloodyHandsBottomRight != null) {
                        gameView.bloodyHandsBottomRight.setComposition((d_2) composition);
                        gameView.bloodyHandsBottomRight.setRepeatCount(0);
                        return;
                    }
                    return;
                case GREEN:
                    if (gameView.bloodyHandsTopLeft != null) {
                        gameView.bloodyHandsTopLeft.setComposition((d_2) composition);
                        gameView.bloodyHandsTopLeft.setRepeatCount(0);
                        return;
                    }
                    return;
                case YELLOW:
                    if (gameView.bloodyHandsTopRight != null) {
                        gameView.bloodyHandsTopRight.setComposition((d_2) composition);
                        gameView.bloodyHandsTopRight.setRepeatCount(0);
                        return;
                    }
                    return;
                case BLUE:
                    if (gameView.bloodyHandsBottomLeft != null) {
                        gameView.bloodyHandsBottomLeft.setComposition((d_2) composition);
                        gameView.bloodyHandsBottomLeft.setRepeatCount(0);
                        return;
                    } else {
                        return;
                    }
                // Colors other than the four above are ignored.
                default:
                    return;
            }
        }
    }
}
