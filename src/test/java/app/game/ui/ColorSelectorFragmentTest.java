/*
 * Drives the colour selector through real taps under Robolectric. Each test starts the app with
 * music off through openSelector, then taps a home mode button, the count buttons, the colour
 * views and the mode dialog that play_colorSelector opens. Results are read in two places. The
 * fragment tagged "game" carries a "data" argument holding JSON with localGameMode and a
 * Gson-encoded players array. The shared preference file holds the saved opponent names. The
 * static helpers keep no state and look up views and fragments fresh in the activity that
 * openSelector returns, so that call comes first.
 */
package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.AppTestSupport;
import app.dialog.ModeInfoDialog;

import androidx.fragment.app.Fragment;

import com.blacklightsw.ludooffline.cardinal.MainActivity;
import com.blacklightsw.ludooffline.game.Player;
import com.bsw.games.ludo.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The way into a game: home -> colour selector -> mode dialog -> game screen. */
@RunWith(RobolectricTestRunner.class)
public class ColorSelectorFragmentTest {

    /** AI opponents with robot avatars; the mode and players reach the game screen. */
    @Test
    public void computerPathOpensTheGameWithModeAndPlayers() throws Exception {
        // No count button is tapped here, so the two players asserted below come from the
        // selector's starting count.
        MainActivity activity = openSelector(R.id.computer_mode_parent);
        Dialog mode = openModeDialog(activity);
        // The quick rule is picked before play and gives localGameMode 1. The local test below
        // leaves the rule at its default (classic is ticked on open) and reads 0.
        mode.findViewById(R.id.quick_parent).performClick();
        mode.findViewById(R.id.play).performClick();
        // A second of main-looper time lets the dialog dismissal and the switch to the game
        // fragment finish before anything is checked.
        ShadowLooper.idleMainLooper(1000);

        assertFalse(mode.isShowing());
        JSONObject data = gameData(activity);
        assertEquals(1, data.getInt("localGameMode"));
        // Players come back in seat order: the human on the chosen red first, then the computer on
        // yellow.
        Player[] players = new Gson().fromJson(data.getString("players"), Player[].class);
        assertEquals(2, players.length);
        assertEquals(Player.PlayerType.NORMAL, players[0].getPlayerType());
        assertEquals(Player.PlayerColor.RED, players[0].getPlayerColor());
        assertEquals(Player.PlayerType.AI, players[1].getPlayerType());
        assertEquals(Player.PlayerColor.YELLOW, players[1].getPlayerColor());
        assertEquals("robo_avtar1", players[1].getImageResource());
        // AI opponents' names are not stored
        assertFalse(prefs(activity).contains(activity.getString(R.string.p2_name)));
    }

    /** Four human players; the opponents' names are saved. */
    @Test
    public void localPathSavesTheNamesAndOpensTheGame() throws Exception {
        MainActivity activity = openSelector(R.id.local_mode_parent);
        ColorSelectorFragment selector = selector(activity);
        // count3 is the four-player option; four players come back below.
        activity.findViewById(R.id.count3).performClick();
        openModeDialog(activity).findViewById(R.id.play).performClick();
        ShadowLooper.idleMainLooper(1000);

        JSONObject data = gameData(activity);
        assertEquals(0, data.getInt("localGameMode"));
        Player[] players = new Gson().fromJson(data.getString("players"), Player[].class);
        assertEquals(4, players.length);
        for (Player player : players) {
            assertEquals(Player.PlayerType.NORMAL, player.getPlayerType());
        }
        SharedPreferences prefs = prefs(activity);
        // The names are compared with the fragment's own fields rather than fixed strings, so the
        // check holds whatever names the selector filled in.
        assertEquals(selector.player2Name, prefs.getString(activity.getString(R.string.p2_name), null));
        assertEquals(selector.player3Name, prefs.getString(activity.getString(R.string.p3_name), null));
        assertEquals(selector.player4Name, prefs.getString(activity.getString(R.string.p4_name), null));
    }

    /**
     * The opponents' colours follow the colour and the count (here from green); the state
     * stays after the mode dialog closes; back returns home.
     */
    @Test
    public void opponentColoursFollowColourAndCountAndBackReturnsHome() {
        MainActivity activity = openSelector(R.id.local_mode_parent);
        ColorSelectorFragment selector = selector(activity);

        // Every pick below sets green after the count, so the opponents follow from green. Two
        // players give blue; three give yellow then blue; four give yellow, blue, red.
        pick(activity, R.id.count1);
        assertEquals(Player.PlayerColor.BLUE, selector.secondColor);
        pick(activity, R.id.count2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivThreePlayerTick).getVisibility());
        assertEquals(Player.PlayerColor.YELLOW, selector.secondColor);
        assertEquals(Player.PlayerColor.BLUE, selector.thirdColor);
        pick(activity, R.id.count3);
        assertEquals(Player.PlayerColor.YELLOW, selector.secondColor);
        assertEquals(Player.PlayerColor.BLUE, selector.thirdColor);
        assertEquals(Player.PlayerColor.RED, selector.fourthColor);
        // Tapping the chosen count again keeps the chosen colour, framed.
        activity.findViewById(R.id.count3).performClick();
        assertEquals(Player.PlayerColor.GREEN, selector.selectedColor);
        // A non-null background is the frame on the chosen colour's view; the unchosen red view
        // has none.
        assertNotNull(selector.greenSelector.getBackground());
        assertNull(selector.redSelector.getBackground());

        // Closing the mode dialog without play must leave the count (count3 is stored as 4) and
        // the colour as they were.
        openModeDialog(activity).findViewById(R.id.close_exitDialog).performClick();
        assertEquals(4, selector.playerCount);
        assertEquals(Player.PlayerColor.GREEN, selector.selectedColor);

        activity.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper(100);
        // The selector uses this tag on the local path too, so its absence shows the selector was
        // removed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("colorSelectorScreenComputer"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home").isAdded());
    }

    /** The tapped mode is highlighted; the info button shows the three rules texts. */
    @Test
    public void modeDialogHighlightsTheModeAndShowsTheRules() {
        MainActivity activity = openSelector(R.id.computer_mode_parent);
        Dialog mode = openModeDialog(activity);
        // Classic is the rule ticked when the dialog first opens.
        assertEquals(View.VISIBLE, mode.findViewById(R.id.classic_tick).getVisibility());
        mode.findViewById(R.id.challenge_parent).performClick();
        assertEquals(View.GONE, mode.findViewById(R.id.classic_tick).getVisibility());
        assertEquals(View.VISIBLE, mode.findViewById(R.id.challenge_tick).getVisibility());

        mode.findViewById(R.id.mode_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof ModeInfoDialog);
        // assertRule checks containment, so a description may hold more text around the rule
        // string.
        assertRule(info, R.id.classic_desc, R.string.local_rule_not_necessary_kill_to_enter_home);
        assertRule(info, R.id.quick_desc, R.string.local_rule_first_player_move_one_token_first_rank);
        assertRule(info, R.id.challenge_desc, R.string.local_rule_joint_token);
        info.findViewById(R.id.close_exitDialog).performClick();
        assertFalse(info.isShowing());
        // Closing the info dialog must leave the mode dialog open beneath it.
        assertTrue(mode.isShowing());
    }

    /** Starts the app with the music off and taps a mode button of the home screen. */
    static MainActivity openSelector(int modeButton) {
        // a looping player never idles under Robolectric's shadow media player
        Context app = RuntimeEnvironment.getApplication();
        // The flag is written before AppTestSupport.startApp, so the app already reads music as
        // off when it launches.
        app.getSharedPreferences(app.getString(R.string.preference_file), Context.MODE_PRIVATE)
                .edit().putBoolean(app.getString(R.string.musicState), false).commit();
        MainActivity activity = AppTestSupport.startApp();
        activity.findViewById(modeButton).performClick();
        // the click animation ends, then the colour selector is shown
        ShadowLooper.idleMainLooper(1000);
        return activity;
    }

    static ColorSelectorFragment selector(MainActivity activity) {
        // One tag serves both the computer and the local mode buttons.
        return (ColorSelectorFragment) activity.getSupportFragmentManager().findFragmentByTag("colorSelectorScreenComputer");
    }

    static Dialog openModeDialog(MainActivity activity) {
        activity.findViewById(R.id.play_colorSelector).performClick();
        // This relies on the click showing the dialog at once, so the latest dialog is the mode
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the player count, then green. */
    static void pick(MainActivity activity, int countButton) {
        activity.findViewById(countButton).performClick();
        activity.findViewById(R.id.greenSelectorView_p1).performClick();
    }

    static JSONObject gameData(MainActivity activity) throws Exception {
        Fragment game = activity.getSupportFragmentManager().findFragmentByTag("game");
        // The fragment must be a GameFragment and added, or there is no game to read arguments
        // from.
        assertTrue(game instanceof GameFragment && game.isAdded());
        return new JSONObject(game.getArguments().getString("data"));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preference_file), Context.MODE_PRIVATE);
    }

    static void assertRule(Dialog info, int textId, int ruleId) {
        String text = ((TextView) info.findViewById(textId)).getText().toString();
        // The text is passed as the assertion message, so a failure prints what the view held.
        assertTrue(text, text.contains(info.getContext().getString(ruleId)));
    }
}
