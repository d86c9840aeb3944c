/*
 * Plays games on the real game screen by taps, clicks and touch events, advancing the main
 * looper's clock in fixed steps. openGame walks home, colour selector, mode dialog and play;
 * game() returns the fragment tagged "game". The assertions read both the fragment's views and its
 * game model, game.game. turn, playToTheEnd, tap and idle work in a chain: turn clicks every dice,
 * waits for the roll, taps a token for a human player who can move, then waits for the move;
 * playToTheEnd repeats turn until a GameOverDialog shows. InGameDialogsTest reuses these helpers.
 */
package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import app.AppTestSupport;
import app.dialog.GameOverDialog;
import app.ludo.ui.PreferenceStore;

import com.blacklightsw.ludooffline.cardinal.MainActivity;
import com.blacklightsw.ludooffline.game.BoardField;
import com.blacklightsw.ludooffline.game.Player;
import com.blacklightsw.ludooffline.game.Token;
import com.bsw.games.ludo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** The game screen, reached and played by taps from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /** Jobs 9 and 15: a 2-player game vs computer plays to the game-over dialog; "new game" starts again. */
    @Test
    public void gameVsComputerPlaysToTheEndAndStartsAgain() {
        // count1 gives two players. The computer path reports game mode 0; the local path below
        // reports 1.
        MainActivity activity = openGame(R.id.computer_mode_parent, R.id.count1, R.id.quick_parent);
        GameFragment game = game(activity);
        assertEquals(0, game.game.getGameMode());
        assertEquals(Player.PlayerType.AI, game.game.getPlayers().get(1).getPlayerType());
        for (Player player : game.game.getPlayers()) {
            // Avatars are indexed by the corner the fragment gives each player, not by seat order.
            assertNotNull(game.avatars[game.cornerOf(player)].getDrawable());
        }

        GameOverDialog over = playToTheEnd(game);
        assertRanks(activity, game, over);
        over.findViewById(R.id.btnNewGameParent).performClick();
        idle(1000);
        // "New game" reuses the same fragment; the model is reset, with standings back to 0 and
        // every token in the yard.
        assertSame(game, game(activity));
        assertTrue(game.game.isRunning());
        assertEquals(2, game.game.getPlayers().size());
        for (Player player : game.game.getPlayers()) {
            assertEquals(0, player.getRoundStanding());
            for (Token token : player.getTokens()) {
                assertTrue(token.isInYard());
            }
        }
    }

    /** Jobs 10 and 15: a 3-player local game plays to the game-over dialog; "back" goes home. */
    @Test
    public void localGamePlaysToTheEndAndGoesHome() {
        MainActivity activity = openGame(R.id.local_mode_parent, R.id.count2, R.id.classic_parent);
        GameFragment game = game(activity);
        assertEquals(1, game.game.getGameMode());
        assertEquals(3, game.game.getPlayers().size());
        int panels = 0;
        // One panel per player is visible; count2 gives three players, so three of the panels
        // show.
        for (View panel : game.playerParents) {
            panels += panel.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(3, panels);

        GameOverDialog over = playToTheEnd(game);
        assertRanks(activity, game, over);
        over.findViewById(R.id.back_btn).performClick();
        idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("game"));
        // The home screen is back once its local mode button can be found again.
        assertNotNull(activity.findViewById(R.id.local_mode_parent));
    }

    /** Roll by tap and by shake, the face shown, tap to move, the local turn timer. */
    @Test
    public void turnsRollMoveAndTimeOut() {
        MainActivity activity = AppTestSupport.startApp();
        // Shake rolling is switched on before the game opens, and the accelerometer is added
        // before the game opens too.
        PreferenceStore.getInstance().preferences.edit().putBoolean("shakeDevic", true).apply();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GameFragment game = game(openGame(activity, R.id.local_mode_parent, R.id.count1, R.id.classic_parent));

        // the local timer counts down on the current (bottom-left, red) player's panel
        idle(2000);
        assertEquals(View.VISIBLE, game.timerBottomLeft.getVisibility());
        // The timer text parses as whole seconds; being below 15 after two seconds shows it has
        // started counting down.
        assertTrue(Integer.parseInt(game.timerBottomLeft.getText().toString()) < 15);
        // a shake rolls for the human player whose turn it is; the face shows after the animation
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Twelve readings of 25 on the x axis, 50 ms apart (timestamps from 0 to 550 ms in
        // nanoseconds), make a sustained shake.
        for (int i = 0; i < 12; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{25f, 0f, 0f}).setTimestamp(i * 50_000_000L).build());
        }
        // The roll is decided as the animation starts, so the value can be read now and its face
        // checked after the 700 ms animation.
        assertTrue(game.isDiceAnimating);
        int value = game.game.getDiceValue();
        idle(700);
        // Faces are indexed from 0, so a roll of 6 maps to DICE_FACES[5].
        assertEquals(GameFragment.DICE_FACES[value - 1], shadowOf(game.diceViews[0].getBackground()).getCreatedFromResId());

        // taps on the dice until a player may choose: the movable tokens show larger, the tapped one steps
        for (int i = 0; i < 300 && !(game.game.canMoveToken() && game.game.getMovableTokens().size() > 1); i++) {
            idle(2000);
            for (View dice : game.diceViews) {
                dice.performClick();
            }
            idle(700);
        }
        // The second movable token is tapped, so a token chosen by the tap, not the first in the
        // list, is the one that must move.
        Token token = game.game.getMovableTokens().get(1);
        // A delta of 0 demands the exact scale values: MOVABLE_SCALE while the token can move, 1
        // after the move.
        assertEquals(GameFragment.MOVABLE_SCALE, game.tokenView(token).getScaleX(), 0f);
        tap(game, token);
        idle(2500);
        // screenPositions maps a field index to the pixel x and y of that field on the board.
        int[] field = GameFragment.screenPositions.get(token.getCurrentPositionIndex());
        assertEquals(field[0], game.tokenView(token).getX(), 0f);
        assertEquals(field[1], game.tokenView(token).getY(), 0f);
        assertEquals(1f, game.tokenView(token).getScaleX(), 0f);

        // nobody rolls: after 15 s the turn passes on
        Player waiting = game.game.getCurrentPlayer();
        // 15.5 s is past the 15 s turn timer, so the turn must have passed without a roll.
        idle(15500);
        assertNotEquals(waiting, game.game.getCurrentPlayer());
    }

    /** Quick mode shows a lock per player until that player's first kill. */
    @Test
    public void quickModeLocksUntilTheFirstKill() {
        GameFragment game = game(openGame(R.id.local_mode_parent, R.id.count1, R.id.quick_parent));
        // Quick mode with two players gives one lock view per player.
        assertEquals(2, game.lockParent.getChildCount());
        for (int i = 0; i < 3000 && !anyKill(game); i++) {
            turn(game);
        }
        for (Player player : game.game.getPlayers()) {
            // A player who has killed (isBloodyHands) has its lock hidden; every other player's
            // lock is still visible.
            assertEquals(player.isBloodyHands() ? View.GONE : View.VISIBLE,
                    game.lockOf(player.getPlayerColor()).getVisibility());
        }
    }

    /**
     * Token fields in a fixed order, each player's tokens in turn, so two snapshots can be
     * compared as lists.
     */
    static List<Integer> fields(GameFragment game) {
        List<Integer> fields = new ArrayList<>();
        for (Player player : game.game.getPlayers()) {
            for (Token token : player.getTokens()) {
                fields.add(token.getCurrentPositionIndex());
            }
        }
        return fields;
    }

    /** The game screen shows the chosen board and token set. */
    @Test
    public void chosenSkinsShow() {
        MainActivity activity = AppTestSupport.startApp();
        PreferenceStore.getInstance().setSelectedGameBoard(1);
        // Token set 3 is read from TOKEN_ART row 2 below, so the stored number counts from 1,
        // while board 1 maps to board_1.
        PreferenceStore.getInstance().setSelectedGameToken(3);
        GameFragment game = game(openGame(activity, R.id.computer_mode_parent, R.id.count1, R.id.classic_parent));
        assertEquals(R.drawable.board_1, shadowOf(game.boardView.getBackground()).getCreatedFromResId());
        for (Player player : game.game.getPlayers()) {
            View token = game.tokenView(player.getTokens().get(0));
            assertEquals(View.VISIBLE, token.getVisibility());
            assertEquals(GameFragment.TOKEN_ART[2][player.getPlayerColor().ordinal()],
                    shadowOf(((android.widget.ImageView) token).getDrawable()).getCreatedFromResId());
        }
    }

    /** A new board size recomputes the cells and puts the tokens on them again. */
    @Test
    public void boardSizeChangeMovesTheTokens() {
        GameFragment game = game(openGame(R.id.computer_mode_parent, R.id.count1, R.id.classic_parent));
        int before = game.cellSize;
        // A 150 by 150 px board must give a cell size of 10 px. Tokens are then laid out again
        // from that size: x is column times 10, and width is 10.
        game.gameBoardLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(150, 150));
        idle(500);
        assertEquals(10, game.cellSize);
        assertNotEquals(before, game.cellSize);
        Token token = game.game.getPlayers().get(0).getTokens().get(3);
        BoardField field = BoardField.get(token.getCurrentPositionIndex());
        assertEquals(field.getColumn() * 10, game.tokenView(token).getX(), 0f);
        assertEquals(10, game.tokenView(token).getLayoutParams().width);
    }

    static MainActivity openGame(int modeButton, int countButton, int ruleButton) {
        return openGame(AppTestSupport.startApp(), modeButton, countButton, ruleButton);
    }

    /** Home -> colour selector (player count) -> mode dialog (rules) -> play -> the board opens. */
    public static MainActivity openGame(MainActivity activity, int modeButton, int countButton, int ruleButton) {
        // The token speed is stored before the game opens, so the fragment starts with it.
        PreferenceStore.getInstance().setTokenSpeed(3);
        activity.findViewById(modeButton).performClick();
        // The click animation on the home button ends before the selector can take the count tap.
        idle(1000);
        activity.findViewById(countButton).performClick();
        activity.findViewById(R.id.play_colorSelector).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(ruleButton).performClick();
        mode.findViewById(R.id.play).performClick();
        idle(1000);
        return activity;
    }

    static GameFragment game(MainActivity activity) {
        return (GameFragment) activity.getSupportFragmentManager().findFragmentByTag("game");
    }

    /** One step of a player's turn: roll on the lit dice, tap a token when there is a choice. */
    static void turn(GameFragment game) {
        // Every dice is clicked; 700 ms covers the roll animation.
        for (View dice : game.diceViews) {
            dice.performClick();
        }
        idle(700);
        // Only a human player's token is tapped, and only when no token is already moving; the
        // computer moves its own tokens.
        if (game.game.canMoveToken() && game.movingToken == null
                && game.game.getCurrentPlayer().getPlayerType() == Player.PlayerType.NORMAL) {
            tap(game, game.game.getMovableTokens().get(0));
        }
        // 1500 ms lets the move, and any turn change after it, play out.
        idle(1500);
    }

    static GameOverDialog playToTheEnd(GameFragment game) {
        // At most 5000 turns are played, so a game that never ends fails instead of hanging; fail
        // throws, so the return after it is never reached.
        for (int i = 0; i < 5000; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof GameOverDialog && dialog.isShowing()) {
                return (GameOverDialog) dialog;
            }
            turn(game);
        }
        fail("no game over");
        return null;
    }

    /** The dialog names the winner and the runner-up by the players' standings. */
    static void assertRanks(MainActivity activity, GameFragment game, GameOverDialog over) {
        List<String> byStanding = new ArrayList<>();
        // Names are collected for standing 1, then 2, and so on. The size check then shows each
        // player held a standing from 1 to the player count.
        for (int standing = 1; standing <= game.game.getPlayers().size(); standing++) {
            for (Player player : game.game.getPlayers()) {
                if (player.getRoundStanding() == standing) {
                    byStanding.add(activity.getString(GameFragment.COLOR_NAMES[player.getPlayerColor().ordinal()]));
                }
            }
        }
        assertEquals(game.game.getPlayers().size(), byStanding.size());
        // The title fills player_x_wins with the winner's colour name; the second name field shows
        // the runner-up.
        assertEquals(activity.getString(R.string.player_x_wins, byStanding.get(0)), over.titleText.getText().toString());
        assertEquals(byStanding.get(1), over.secondNameText.getText().toString());
    }

    static boolean anyKill(GameFragment game) {
        // A kill counts only once killedToken is null again, that is, after the killed token's
        // handling has finished.
        return game.game.getPlayers().stream().anyMatch(Player::isBloodyHands) && game.killedToken == null;
    }

    /** A tap on the board where the token stands. */
    static void tap(GameFragment game, Token token) {
        View view = game.tokenView(token);
        // The touch point is the centre of the token's cell: its top-left corner plus half a cell
        // each way.
        float x = view.getX() + game.cellSize / 2f;
        float y = view.getY() + game.cellSize / 2f;
        // A down and an up event at the same point make one tap on the board view, which finds the
        // token under it.
        game.boardView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        game.boardView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void idle(long ms) {
        // The main looper's clock advances by exactly this many milliseconds, running all tasks
        // due by then.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
