/*
 * Runs after the click animation on the local-mode button and opens the color selector with NORMAL
 * as the opponent type, sent as its enum ordinal in a JSON string. The tap sound needs a resumed
 * screen, and navigation also needs the screen to be added and not being removed.
 */
package app.game.ui;

import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.game.Player;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalModeStarter implements HomeFragment.AnimationEndCallback {
    public final HomeFragment fragment;

    @Override public void onAnimationDone() {
        if (fragment.getContext() == null || !fragment.isResumed()) {
            return;
        }
        SoundManager.getInstance().playButtonTap(fragment.getContext());
        if (fragment.getContext() != null && fragment.isAdded() && !fragment.isRemoving()) {
            JSONObject data = new JSONObject();
            try {
                data.put("opponentType", Player.PlayerType.NORMAL.ordinal());
                // Navigation sits inside the try, so if building the JSON fails the screen does
                // not change.
                ScreenNavigator.getInstance().showScreen(fragment.getActivity(), ScreenNavigator.SCREEN_COLOR_SELECTOR, true,
                        "colorSelectorScreenComputer", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public NormalModeStarter(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
