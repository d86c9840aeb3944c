package app.game.ui;

import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.game.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the colour selector against AI opponents once the click animation ends.
 */
public class ComputerModeStarter implements HomeFragment.AnimationEndCallback {
    public final HomeFragment fragment;

    @Override public void onAnimationDone() {
        // The button tap sound is skipped when v() is false.
        if (fragment.h() == null || !fragment.v()) {
            return;
        }
        SoundManager.getInstance().playButtonTap(fragment.h());
        if (fragment.h() != null && fragment.r() && !fragment.u()) {
            JSONObject object = new JSONObject();
            try {
                // The enum ordinal is sent, so reordering PlayerType changes what the receiver
                // reads.
                object.put("opponentType", Player.PlayerType.AI.ordinal());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even if put failed, with an empty object.
            ScreenNavigator.getInstance().showScreen(fragment.e(), ScreenNavigator.SCREEN_COLOR_SELECTOR, true,
                    "colorSelectorScreenComputer", object.toString());
        }
    }

    public ComputerModeStarter(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
