/*
 * Stores a loaded dice composition on the game fragment for later use, and ignores the result when
 * the activity is gone or the composition is null.
 */
package app.game.ui;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class CompositionSetter implements LottieListener<LottieComposition> {

    public final GameFragment gameView;

    public CompositionSetter(GameFragment gameView) {
        this.gameView = gameView;
    }

    @Override
    public void onResult(LottieComposition composition) {
        if (gameView.getActivity() != null && composition != null) {
            gameView.diceComposition = composition;
        }
    }
}
