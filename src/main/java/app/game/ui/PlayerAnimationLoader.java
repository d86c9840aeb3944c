/*
 * Listener for the lock composition loaded after a player is added. It sets the composition and a
 * repeat count of 0 on the one corner view belonging to that player.
 */
package app.game.ui;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import com.blacklightsw.ludooffline.game.Player;

/**
 * Applies the loaded composition only to the lock view matching the player's color. The mapping is
 * RED bottom right, GREEN top left, YELLOW top right, BLUE bottom left, as in adding and removing.
 */
public class PlayerAnimationLoader implements LottieListener<LottieComposition> {

    public final GameFragment gameView;
    public final Player player;

    public PlayerAnimationLoader(GameFragment gameView, Player player) {
        this.gameView = gameView;
        this.player = player;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // Nothing happens once the activity is gone or when the load returned no composition.
        if (gameView.getActivity() != null && composition != null) {
            switch (player.getPlayerColor()) {
                case RED:
                    // A null corner field leaves the composition unused. AddPlayerListener only
                    // creates these views in local modes other than 0, and only when
                    // screenPositions exists.
                    if (gameView.bloodyHandsBottomRight != null) {
                        gameView.bloodyHandsBottomRight.setComposition(composition);
                        // A repeat count of 0 makes the animation run once when played.
                        gameView.bloodyHandsBottomRight.setRepeatCount(0);
                        return;
                    }
                    return;
                case GREEN:
                    if (gameView.bloodyHandsTopLeft != null) {
                        gameView.bloodyHandsTopLeft.setComposition(composition);
                        gameView.bloodyHandsTopLeft.setRepeatCount(0);
                        return;
                    }
                    return;
                case YELLOW:
                    if (gameView.bloodyHandsTopRight != null) {
                        gameView.bloodyHandsTopRight.setComposition(composition);
                        gameView.bloodyHandsTopRight.setRepeatCount(0);
                        return;
                    }
                    return;
                case BLUE:
                    if (gameView.bloodyHandsBottomLeft != null) {
                        gameView.bloodyHandsBottomLeft.setComposition(composition);
                        gameView.bloodyHandsBottomLeft.setRepeatCount(0);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
