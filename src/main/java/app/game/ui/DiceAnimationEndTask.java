package app.game.ui;

import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Runs when the dice animation ends. Only index 0 of each array is used: it hides the animation,
 * shows the die view with gameView.getDiceFaceResource(), then goes on with the turn
 * (GameFragment.continueAfterRoll).
 */
public class DiceAnimationEndTask implements Runnable {

    public final GameFragment gameView;
    public final LottieAnimationView[] diceAnimations;
    public final View[] diceViews;

    public DiceAnimationEndTask(GameFragment gameView, View[] diceViews, LottieAnimationView[] diceAnimations) {
        this.gameView = gameView;
        this.diceViews = diceViews;
        this.diceAnimations = diceAnimations;
    }

    @Override
    public void run() {
        if (gameView.getContext() != null) {
            diceViews[0].setVisibility(View.VISIBLE);
            diceAnimations[0].setVisibility(View.INVISIBLE);
            diceViews[0].setBackgroundResource(gameView.getDiceFaceResource());
            gameView.continueAfterRoll();
            Log.d("###","diceAnimationEnd");
        }
    }
}
