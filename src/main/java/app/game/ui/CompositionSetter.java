package app.game.ui;

import c.a.a.d_2;
import c.a.a.h_2;

/**
 * Keeps a loaded composition in diceComposition; a null result leaves the previous value in place.
 */
public class CompositionSetter implements h_2 {

    public final GameFragment gameView;

    public CompositionSetter(GameFragment gameView) {
        this.gameView = gameView;
    }

    @Override
    public void a(Object composition) {
        if (gameView.getActivity() != null && composition != null) {
            gameView.diceComposition = ((d_2) composition);
        }
    }
}
