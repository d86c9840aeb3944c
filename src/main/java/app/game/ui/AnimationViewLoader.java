/*
 * Once a Lottie composition has loaded, hides the placeholder view and plays the composition a
 * single time in the animation view in its place.
 */
package app.game.ui;

import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationViewLoader implements LottieListener<LottieComposition> {

    public final GameFragment gameView;
    public final LottieAnimationView animationView;
    public final View placeholderView;

    public AnimationViewLoader(GameFragment gameView, LottieAnimationView animationView, View placeholderView) {
        this.gameView = gameView;
        this.animationView = animationView;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // Nothing happens when the activity is gone, the load returned no composition, or no
        // animation view was given.
        if (gameView.getActivity() != null && composition != null && animationView != null) {
            placeholderView.setVisibility(View.INVISIBLE);
            animationView.setVisibility(View.VISIBLE);
            animationView.setComposition(composition);
            // A repeat count of 0 means the animation runs once and stops.
            animationView.setRepeatCount(0);
            animationView.playAnimation();
        }
    }
}
