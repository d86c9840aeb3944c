/*
 * Opens a running game through GameScreenTest's helpers and works the dialogs reached from the
 * game screen: the add/remove player picker, game settings, the exit dialog, the language picker,
 * and the review and feedback prompts. dialogShowing on the fragment is checked on opening and
 * closing. It is true while a dialog is open, and the model's timer and dice stay still meanwhile.
 * step advances play 100 ms at a time for finer control than turn. Leaving saves the game into
 * PreferenceStore, and continue rebuilds it from there; the save and resume tests compare token
 * fields, the current player and the modes before and after.
 */
package app.game.ui;

import static app.game.ui.GameScreenTest.fields;
import static app.game.ui.GameScreenTest.game;
import static app.game.ui.GameScreenTest.idle;
import static app.game.ui.GameScreenTest.openGame;
import static app.game.ui.GameScreenTest.tap;
import static app.game.ui.GameScreenTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.dialog.AddRemovePlayerDialog;
import app.dialog.GameExitDialog;
import app.dialog.GameFeedbackDialog;
import app.dialog.GameOverDialog;
import app.dialog.GameSettingsDialog;
import app.dialog.ReviewDialog;
import app.dialog.TwoButtonDialog;
import app.ludo.ui.PreferenceStore;

import com.airbnb.lottie.LottieAnimationView;
import com.blacklightsw.ludooffline.cardinal.MainActivity;
import com.blacklightsw.ludooffline.game.Player;
import com.bsw.games.ludo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.Locale;

/** The dialogs of a running game: add/remove, settings, leave and continue, review. */
@RunWith(RobolectricTestRunner.class)
public class InGameDialogsTest {
    /** A colour's home entry, where its lock sits. */
    static final int[] HOME_ENTRY = {52, 59, 65, 71};
    /**
     * Captured per test instance and restored after each test, since the language test changes the
     * default locale.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    /** A bot joins with its panel and lock; a leaving turn holder hands the turn on; one of two leaves by the exit dialog. */
    @Test
    public void playersJoinAndLeaveDuringAGame() {
        GameFragment game = game(openGame(R.id.computer_mode_parent, R.id.count1, R.id.quick_parent));
        // The loop leaves color at the last colour with no player; values()[0] is only the
        // starting value.
        Player.PlayerColor color = Player.PlayerColor.values()[0];
        for (Player.PlayerColor c : Player.PlayerColor.values()) {
            if (game.game.getPlayerIndex(c) < 0) color = c;
        }
        // Tapping an empty slot asks for confirmation; "yes" adds a computer player on that
        // colour.
        slot(picker(game), color).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.yes_exitDialog).performClick();
        idle(100);
        Player bot = game.game.getPlayerByIndex(game.game.getPlayerIndex(color));
        assertEquals(3, game.game.getPlayers().size());
        assertEquals(Player.PlayerType.AI, bot.getPlayerType());
        assertFalse(game.dialogShowing);
        assertEquals(View.VISIBLE, game.playerParents[game.cornerOf(bot)].getVisibility());
        assertEquals(3, game.lockParent.getChildCount());
        LottieAnimationView lock = game.lockOf(color);
        // HOME_ENTRY is indexed by colour ordinal. The lock's x is that field's x less half a
        // cell.
        int[] entry = GameFragment.screenPositions.get(HOME_ENTRY[color.ordinal()]);
        assertEquals(entry[0] - game.cellSize / 2, lock.getX(), 0f);

        // the bot leaves on its own turn, before it rolls: the next player's turn begins
        for (int i = 0; i < 3000 && !(game.game.getCurrentPlayer() == bot && game.game.canRollDice()); i++) {
            step(game);
        }
        // The player after the bot is computed before the removal, to check that the turn lands
        // there.
        Player next = game.game.getPlayerByIndex(game.game.getNextPlayerIndex(game.game.getCurrentPlayerIndex()));
        AddRemovePlayerDialog picker = picker(game);
        slot(picker, color).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.yes_exitDialog).performClick();
        assertEquals(2, game.game.getPlayers().size());
        assertSame(next, game.game.getCurrentPlayer());
        assertEquals(View.GONE, game.playerParents[game.cornerOf(bot)].getVisibility());
        // A removed player's lock is detached from the lock layout.
        assertNull(lock.getParent());
        assertFalse(game.dialogShowing);

        // a bot that leaves during its move: the end of the move does not pass the next turn on
        slot(picker(game), color).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.yes_exitDialog).performClick();
        bot = game.game.getPlayerByIndex(game.game.getPlayerIndex(color));
        // The bot is added again, and play goes on until it is the current player and one of its
        // tokens is moving.
        for (int i = 0; i < 3000 && !(game.game.getCurrentPlayer() == bot && game.movingToken != null); i++) {
            step(game);
        }
        slot(picker(game), color).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.yes_exitDialog).performClick();
        idle(1000);
        // A second after the removal, the player after the bot still holds the turn and may roll.
        // The interrupted move did not advance the turn a second time.
        assertSame(next, game.game.getCurrentPlayer());
        assertTrue(game.game.canRollDice());

        // one of two leaving is leaving the game
        Player other = game.game.getPlayers().get(1);
        slot(picker(game), other.getPlayerColor()).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof GameExitDialog);
        assertTrue(exit.isShowing());
        assertTrue(game.dialogShowing);
    }

    /** The game waits while settings are open; shake, speed, sound, haptic and feedback apply; it goes on after. */
    @Test
    public void settingsApplyWhileTheGameWaits() {
        MainActivity activity = app.AppTestSupport.startApp();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GameFragment game = game(openGame(activity, R.id.local_mode_parent, R.id.count1, R.id.classic_parent));
        idle(1000);
        GameSettingsDialog settings = settings(game);
        // While settings are open the turn timer is frozen: three seconds later it still reads the
        // same.
        int timeLeft = game.game.getTimeLeft();
        idle(3000);
        assertEquals(timeLeft, game.game.getTimeLeft());
        // A dice click during the dialog starts no roll.
        game.diceViews[game.cornerOf(game.game.getCurrentPlayer())].performClick();
        assertFalse(game.isDiceAnimating);

        settings.findViewById(R.id.shake_parent).performClick();
        // The shake toggle registers the fragment's shakeDetector as an accelerometer listener;
        // the second toggle below removes it.
        assertTrue(shadowSensors.hasListener(game.shakeDetector));
        settings.findViewById(R.id.slow_radio).performClick();
        settings.findViewById(R.id.soundParent).performClick();
        settings.findViewById(R.id.hapticFeedbackParent).performClick();
        // Slow speed is stored as 1; the 2 is only the default passed to getInt.
        assertEquals(1, PreferenceStore.getInstance().preferences.getInt("tokenSpeed", 2));
        assertFalse(PreferenceStore.getInstance().isSoundEnabled(activity));
        assertFalse(PreferenceStore.getInstance().isHapticFeedbackEnabled());
        settings.findViewById(R.id.close_settings).performClick();
        assertFalse(game.dialogShowing);
        idle(1000);
        // Once settings close, the timer runs on from where it stopped.
        assertTrue(game.game.getTimeLeft() < timeLeft);

        settings = settings(game);
        settings.findViewById(R.id.shake_parent).performClick();
        assertFalse(shadowSensors.hasListener(game.shakeDetector));
        settings.findViewById(R.id.feedbackParent).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Starting the feedback mail closes the settings dialog and clears dialogShowing.
        assertFalse(settings.isShowing());
        assertFalse(game.dialogShowing);
    }

    /** A language pick during a game: the game goes on where it was in the recreated, French screen. */
    @Test
    public void languageChangeKeepsTheGame() {
        MainActivity activity = openGame(R.id.computer_mode_parent, R.id.count2, R.id.classic_parent);
        GameFragment game = game(activity);
        // Six turns move the game past its opening so the saved state has something to compare.
        for (int i = 0; i < 6; i++) {
            turn(game);
        }
        // the local player's turn to roll: nothing moves until a tap
        for (int i = 0; i < 100 && !(game.game.getCurrentPlayer().getPlayerColor() == game.localPlayerColor
                && game.game.canRollDice()); i++) {
            idle(100);
        }
        Activity[] created = new Activity[1];
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Callbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
                created[0] = a;
            }
        });
        settings(game).findViewById(R.id.localeSelectorParent).performClick();
        idle(100);
        // The snapshot is taken with the language dialog open, when play is held.
        List<Integer> fields = fields(game);
        Player.PlayerColor current = game.game.getCurrentPlayer().getPlayerColor();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.localeList_languageActivity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((Button) list.getChildAt(i)).getText().toString().equals("français")) {
                list.getChildAt(i).performClick();
            }
        }
        idle(1000);
        assertTrue(activity.isDestroyed());
        MainActivity recreated = (MainActivity) created[0];
        // The recreated activity runs with French as its first configured locale.
        assertEquals("fr", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        GameFragment resumed = game(recreated);
        assertEquals(fields, fields(resumed));
        assertEquals(current, resumed.game.getCurrentPlayer().getPlayerColor());
        assertTrue(resumed.game.isRunning());
        // One back stack entry means the game was restored once, not pushed again on top.
        assertEquals(1, recreated.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Back opens the exit dialog; stay, close and cancel play on; leave saves and goes home. */
    @Test
    public void backOffersToLeaveAndLeavingSaves() {
        MainActivity activity = openGame(R.id.computer_mode_parent, R.id.count1, R.id.classic_parent);
        GameFragment game = game(activity);
        // Three ways to close the dialog without leaving: yes_exitDialog, close_exitDialog, and 0.
        // The 0 is not a view id; it marks a cancel.
        for (int id : new int[]{R.id.yes_exitDialog, R.id.close_exitDialog, 0}) {
            activity.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing() && game.dialogShowing);
            if (id == 0) {
                exit.cancel();
            } else {
                exit.findViewById(id).performClick();
            }
            idle(100);
            assertFalse(exit.isShowing() || game.dialogShowing);
        }
        // No way of staying may save the game.
        assertFalse(PreferenceStore.getInstance().preferences.getBoolean("isGameSaved", false));
        // A turn is played so the saved game is not just the opening position.
        turn(game);
        activity.onBackPressed();
        // Logs are cleared just before leaving, so the game_left record below can only come from
        // this leave.
        ShadowLog.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_exitDialog).performClick();
        idle(500);
        assertTrue(PreferenceStore.getInstance().preferences.getBoolean("isGameSaved", false));
        assertNotNull(PreferenceStore.getInstance().preferences.getString("game", null));
        assertTrue(ShadowLog.getLogsForTag("AppUtils").stream().anyMatch(l -> l.msg.contains("game_left")));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("game"));
        // Home shows the continue button once a game is saved.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.continue_game_bg).getVisibility());
    }

    /** Jobs 19 and 20: leave, then continue: positions, the current player and the modes come back. */
    @Test
    public void savedGameContinuesAsItWas() {
        MainActivity activity = openGame(R.id.local_mode_parent, R.id.count2, R.id.quick_parent);
        GameFragment game = game(activity);
        for (int i = 0; i < 8; i++) {
            turn(game);
        }
        // left with a roll that offers a choice of tokens
        for (int i = 0; i < 300 && !(game.game.canMoveToken() && game.game.getMovableTokens().size() > 1); i++) {
            for (View dice : game.diceViews) {
                dice.performClick();
            }
            idle(1000);
        }
        List<Integer> fields = fields(game);
        Player.PlayerColor current = game.game.getCurrentPlayer().getPlayerColor();
        int rolled = game.game.getDiceValue();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_exitDialog).performClick();
        idle(500);
        activity.findViewById(R.id.continue_game_bg).performClick();
        idle(1000);
        GameFragment resumed = game(activity);
        assertEquals(fields, fields(resumed));
        assertEquals(current, resumed.game.getCurrentPlayer().getPlayerColor());
        // Game mode 1 is the local path and local game mode 1 is the quick rule; quick with three
        // players shows three locks.
        assertEquals(1, resumed.game.getGameMode());
        assertEquals(1, resumed.game.getLocalGameMode());
        assertEquals(3, resumed.lockParent.getChildCount());
        View dice = resumed.diceViews[resumed.cornerOf(resumed.game.getCurrentPlayer())];
        assertEquals(GameFragment.DICE_FACES[rolled - 1], shadowOf(dice.getBackground()).getCreatedFromResId());
        assertEquals(GameFragment.MOVABLE_SCALE, resumed.tokenView(resumed.game.getMovableTokens().get(0)).getScaleX(), 0f);
        // A turn after resuming shows the restored game still plays.
        turn(resumed);
        assertTrue(resumed.game.isRunning());
    }

    /**
     * Jobs 16 and 20: a won game that was left and continued ends with the saved state cleared;
     * after three counted wins the review prompt shows; no leads to feedback, whose yes mails.
     */
    @Test
    public void winAfterThreeWinsAsksForAReview() {
        MainActivity activity = openGame(R.id.local_mode_parent, R.id.count1, R.id.classic_parent);
        // The stored win count is set before the game is played, so this game's win makes the
        // count reach the review prompt.
        PreferenceStore.getInstance().setReviewWinCount(3);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_exitDialog).performClick();
        idle(500);
        // Leaving and continuing makes this a saved game, so the game over must clear the saved
        // flag.
        activity.findViewById(R.id.continue_game_bg).performClick();
        idle(1000);
        GameFragment game = game(activity);
        // only the local player rolls; the other loses every turn to the timer
        for (int i = 0; i < 3000 && !(ShadowDialog.getLatestDialog() instanceof GameOverDialog); i++) {
            if (game.game.getCurrentPlayer().getPlayerColor() == game.localPlayerColor) {
                step(game);
            } else {
                // 15.5 s runs past the turn timer, so the other player loses its turn without
                // rolling.
                idle(15500);
            }
        }
        assertFalse(PreferenceStore.getInstance().preferences.getBoolean("isGameSaved", false));
        // The review prompt appears 2.5 s after the game-over dialog.
        idle(2500);
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review instanceof ReviewDialog);
        review.findViewById(R.id.no).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof GameFeedbackDialog);
        feedback.findViewById(R.id.yes).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // After "no" on the review and "yes" on the feedback mail, the count is -1.
        assertEquals(-1, PreferenceStore.getInstance().getReviewWinCount());

        // the other answers: yes opens the store page, close starts the count again
        PreferenceStore.getInstance().setReviewWinCount(3);
        review = new ReviewDialog(activity);
        review.show();
        review.findViewById(R.id.close_exitDialog).performClick();
        // Closing the review sets the count to 0.
        assertEquals(0, PreferenceStore.getInstance().getReviewWinCount());
        review = new ReviewDialog(activity);
        review.show();
        review.findViewById(R.id.yes).performClick();
        // "Yes" opens the store page for this app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    static AddRemovePlayerDialog picker(GameFragment game) {
        // The add/remove button sits in the activity's layout, so it is found through the
        // fragment's activity.
        game.getActivity().findViewById(R.id.gameAddRemoveButton).performClick();
        AddRemovePlayerDialog picker = (AddRemovePlayerDialog) ShadowDialog.getLatestDialog();
        assertTrue(game.dialogShowing);
        return picker;
    }

    static View slot(AddRemovePlayerDialog picker, Player.PlayerColor color) {
        for (View slot : new View[]{picker.slot1Parent, picker.slot2Parent, picker.slot3Parent, picker.slot4Parent}) {
            // Slots are tagged with their PlayerColor, and enum constants compare by identity. If
            // no slot has the colour, an AssertionError naming it is thrown.
            if (slot.getTag() == color) return slot;
        }
        throw new AssertionError(color);
    }

    static GameSettingsDialog settings(GameFragment game) {
        game.getActivity().findViewById(R.id.gameSettingsButton).performClick();
        assertTrue(game.dialogShowing);
        return (GameSettingsDialog) ShadowDialog.getLatestDialog();
    }

    /** 100 ms of play: the lit human dice is tapped, a token when there is a choice. */
    static void step(GameFragment game) {
        Player player = game.game.getCurrentPlayer();
        if (player.getPlayerType() == Player.PlayerType.NORMAL) {
            game.diceViews[game.cornerOf(player)].performClick();
            // A token is tapped only after the roll animation has ended and only when no token is
            // already moving.
            if (game.game.canMoveToken() && game.movingToken == null && !game.isDiceAnimating) {
                tap(game, game.game.getMovableTokens().get(0));
            }
        }
        // Each step is 100 ms, so the 3000-step loops above cover at most 300 s of game time.
        idle(100);
    }

    /**
     * Empty implementations of every lifecycle method but onActivityCreated. Subclasses override
     * only that method; HomeFragmentTest uses this class as well.
     */
    abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity a) {}
        public void onActivityResumed(Activity a) {}
        public void onActivityPaused(Activity a) {}
        public void onActivityStopped(Activity a) {}
        public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        public void onActivityDestroyed(Activity a) {}
    }
}
