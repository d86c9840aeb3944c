/*
 * Copies each animated value of the home screen's pulse animator onto both scale axes of the
 * continue-game text, so the text shrinks and grows evenly.
 */
package app.game.ui;

import android.animation.ValueAnimator;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeFragment fragment;
    public ScaleUpdateListener(HomeFragment fragment) { this.fragment = fragment; }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue =  (float) animation.getAnimatedValue();
        fragment.continueGameText.setScaleX(animatedValue);
        fragment.continueGameText.setScaleY(animatedValue);
    }
}
