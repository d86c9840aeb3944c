/*
 * Applies one loaded composition to all four corner lock views, each with a repeat count of 0.
 * Corners whose view is null are skipped, and nothing happens once the activity is gone or when
 * the composition is null.
 */
package app.game.ui;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class TokenAnimationLoader implements LottieListener<LottieComposition> {

    public final GameFragment gameView;

    public TokenAnimationLoader(GameFragment gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onResult(LottieComposition composition) {
        if (gameView.getActivity() != null && composition != null) {
            // All four views share the same composition object. PlayerAnimationLoader, by
            // contrast, sets only the added player's corner.
            if (gameView.bloodyHandsBottomRight != null) {
                gameView.bloodyHandsBottomRight.setComposition(composition);
                gameView.bloodyHandsBottomRight.setRepeatCount(0);
            }
            if (gameView.bloodyHandsBottomLeft != null) {
                gameView.bloodyHandsBottomLeft.setComposition(composition);
                gameView.bloodyHandsBottomLeft.setRepeatCount(0);
            }
            if (gameView.bloodyHandsTopLeft != null) {
                gameView.bloodyHandsTopLeft.setComposition(composition);
                gameView.bloodyHandsTopLeft.setRepeatCount(0);
            }
            if (gameView.bloodyHandsTopRight != null) {
                gameView.bloodyHandsTopRight.setComposition(composition);
                gameView.bloodyHandsTopRight.setRepeatCount(0);
            }
        }
    }
}
