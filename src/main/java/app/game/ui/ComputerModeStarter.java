/*
 * Runs after the click animation on the computer-mode button and opens the color selector with an
 * AI opponent. The opponent type is sent as the AI enum ordinal inside a JSON string. The tap
 * sound needs a resumed screen, and navigation also needs the screen to be added and not being
 * removed.
 */
package app.game.ui;

import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.game.Player;

import org.json.JSONException;
import org.json.JSONObject;

public class ComputerModeStarter implements HomeFragment.AnimationEndCallback {
    public final HomeFragment fragment;

    @Override public void onAnimationDone() {
        // The button tap sound is skipped when the screen is not resumed.
        if (fragment.getContext() == null || !fragment.isResumed()) {
            return;
        }
        SoundManager.getInstance().playButtonTap(fragment.getContext());
        if (fragment.getContext() != null && fragment.isAdded() && !fragment.isRemoving()) {
            JSONObject data = new JSONObject();
            try {
                data.put("opponentType", Player.PlayerType.AI.ordinal());
            } catch (JSONException e) {
                // A failed put is only printed, and navigation still goes ahead with an empty JSON
                // object.
                e.printStackTrace();
            }
            ScreenNavigator.getInstance().showScreen(fragment.getActivity(), ScreenNavigator.SCREEN_COLOR_SELECTOR, true,
                    "colorSelectorScreenComputer", data.toString());
        }
    }

    public ComputerModeStarter(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
