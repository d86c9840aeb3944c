/*
 * Takes the loaded star-particle Lottie composition for a GameOverDialog and plays it on an
 * endless loop. It does nothing if the dialog has no context, the composition is null or the view
 * is missing.
 */
package app.dialog;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class StarParticlesListener implements LottieListener<LottieComposition> {
    public final GameOverDialog dialog;

    public StarParticlesListener(GameOverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(LottieComposition composition) {
        if (dialog.getContext() == null || composition == null || dialog.starParticlesAnimation == null) return;
        dialog.starParticlesAnimation.setComposition(composition);
        dialog.starParticlesAnimation.setRepeatCount(ValueAnimator.INFINITE);
        dialog.starParticlesAnimation.playAnimation();
    }
}
