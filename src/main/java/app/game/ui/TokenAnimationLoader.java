package app.game.ui;

import c.a.a.d_2;
import c.a.a.h_2;

/**
 * Applies one loaded composition to every lock view that exists, each set to run once. Colors
 * without a view are skipped.
 */
public class TokenAnimationLoader implements h_2 {

    public final GameFragment gameView;

    public TokenAnimationLoader(GameFragment gameView) {
        this.gameView = gameView;
    }

    @Override
    public void a(Object composition) {
        if (gameView.getActivity() != null && composition != null) {
            d_2 result = (d_2) composition;
            if (gameView.bloodyHandsBottomRight != null) {
                gameView.bloodyHandsBottomRight.setComposition(result);
                gameView.bloodyHandsBottomRight.setRepeatCount(0);
            }
            if (gameView.bloodyHandsBottomLeft != null) {
                gameView.bloodyHandsBottomLeft.setComposition(result);
                gameView.bloodyHandsBottomLeft.setRepeatCount(0);
            }
            if (gameView.bloodyHandsTopLeft != null) {
                gameView.bloodyHandsTopLeft.setComposition(result);
                gameView.bloodyHandsTopLeft.setRepeatCount(0);
            }
            if (gameView.bloodyHandsTopRight != null) {
                gameView.bloodyHandsTopRight.setComposition(result);
                gameView.bloodyHandsTopRight.setRepeatCount(0);
            }
        }
    }
}
