package app.dialog;

import c.a.a.d_2;
import c.a.a.h_2;

/**
 * Receives the result for the circular blast view of GameOverDialog and sets it up to run once.
 */
public class CircularBlastListener implements h_2 {
        public final GameOverDialog dialog;

        public CircularBlastListener(GameOverDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void a(Object result) {
            d_2 composition = (d_2) result;
            // Returns without effect if the dialog lost its context, the result is null or the
            // view was not found.
            if (dialog.getContext() == null || composition == null || dialog.circularBlastAnimation == null) return;
            dialog.circularBlastAnimation.setComposition(composition);
            dialog.circularBlastAnimation.setRepeatCount(0);
            dialog.circularBlastAnimation.e();
        }
}
