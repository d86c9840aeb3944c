/*
 * Takes the loaded circular-blast Lottie composition for a GameOverDialog and plays it once on
 * that dialog's view. It does nothing if the dialog has no context, the composition is null or the
 * view is missing.
 */
package app.dialog;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class CircularBlastListener implements LottieListener<LottieComposition> {
        public final GameOverDialog dialog;

        public CircularBlastListener(GameOverDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResult(LottieComposition composition) {
            if (dialog.getContext() == null || composition == null || dialog.circularBlastAnimation == null) return;
            dialog.circularBlastAnimation.setComposition(composition);
            // A repeat count of 0 plays the blast a single time, unlike the star particles, which
            // loop.
            dialog.circularBlastAnimation.setRepeatCount(0);
            dialog.circularBlastAnimation.playAnimation();
        }
}
