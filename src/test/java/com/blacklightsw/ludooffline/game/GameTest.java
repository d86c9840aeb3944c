/*
 * Drives the Ludo rule engine through scripted turns. Each test builds a game, sets token progress
 * directly, fixes dice values with rollDice, and checks moves, captures, standings and whose turn
 * it is. A token's cell comes from its progress and colour: RED starts at cell 0 and GREEN at 13,
 * so GREEN progress 44 sits at 13 + 44 − 52 = field 5. Callbacks append to an event list that the
 * ranking and game-over tests read.
 */
package com.blacklightsw.ludooffline.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.blacklightsw.ludooffline.game.Player.PlayerColor.BLUE;
import static com.blacklightsw.ludooffline.game.Player.PlayerColor.GREEN;
import static com.blacklightsw.ludooffline.game.Player.PlayerColor.RED;
import static com.blacklightsw.ludooffline.game.Player.PlayerColor.YELLOW;

public class GameTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty event log.
     */
    private final List<String> events = new ArrayList<String>();

    // A local game (mode 1) of NORMAL players, spawn value 6, started with the first player's turn
    private Game game(int localGameMode, Player.PlayerColor... colors) {
        List<Player> players = new ArrayList<Player>();
        for (Player.PlayerColor color : colors) {
            players.add(Player.generateNewPlayer(4, Player.PlayerType.NORMAL, color, color.name(), "1"));
        }
        Game game = new Game(players, 1, localGameMode, 6);
        game.setCallBacks(new Game.GameCallbacks() {
            public void onTurnStarted(Player player) {
                events.add("turn " + player.getPlayerColor());
            }

            public void onPlayerCompleted(Player player) {
                events.add("completed " + player.getPlayerColor());
            }

            public void onGameOver() {
                events.add("over");
            }
        });
        // Standings are handed out from 1, so the first player to finish ranks 1 and a standing of
        // 0 means not ranked yet.
        game.setCurrentRoundPosition(1);
        game.startGame(0, false);
        return game;
    }

    /**
     * Sets progress directly, skipping dice and capture rules, so a test can set up a board in one
     * step, and a later moveToken starts from this progress.
     */
    private static Token place(Game game, Player.PlayerColor color, int id, int progress) {
        Token token = game.getToken(color, id);
        token.progress = progress;
        return token;
    }

    @Test
    public void leavesTheYardOnlyOnTheSpawnValue() {
        Game game = game(0, RED, GREEN);
        // A five leaves every token in the yard, so nothing can move.
        game.rollDice(5);
        assertTrue(game.getMovableTokens().isEmpty());
        assertFalse(game.canMoveToken());
        game.endTurn();
        game.rollDice(6);
        // With a six, all four of GREEN's yard tokens qualify.
        assertEquals(4, game.getMovableTokens().size());
        Move move = game.moveToken(game.getToken(GREEN, 2));
        // Leaving the yard is a single step onto GREEN's start cell, 13.
        assertArrayEquals(new int[]{13}, move.getPath());
        assertEquals(13, game.getToken(GREEN, 2).getCurrentPositionIndex());
        // The six has been spent on this move, so there is no second move before a new roll.
        assertFalse(game.canMoveToken());
    }

    @Test
    public void extraRollAfterASixButNotAfterATimeout() {
        Game game = game(0, RED, GREEN);
        Token token = place(game, RED, 0, 3);
        game.rollDice(6);
        game.moveToken(token);
        // Moving on a six keeps the turn with RED.
        game.endTurn();
        assertEquals(RED, game.getCurrentPlayer().getPlayerColor());
        game.rollDice(3);
        game.moveToken(token);
        game.endTurn();
        assertEquals(GREEN, game.getCurrentPlayer().getPlayerColor());
        // Ticking past the turn time drains the clock to zero.
        game.tick(20000);
        assertEquals(0, game.getTimeLeft());
        game.rollDice(6);
        // Marking the roll as unmovable after the timeout means this six grants no extra roll.
        game.getCurrentPlayer().setLastMoveWasUnmovable(true);
        game.endTurn();
        assertEquals(RED, game.getCurrentPlayer().getPlayerColor());
        // The new turn starts with a full clock.
        assertEquals(Game.TURN_TIME, game.getTimeLeft());
    }

    @Test
    public void killSendsHomeToTheYardExceptOnASafeCell() {
        Game game = game(0, RED, GREEN);
        Token killer = place(game, RED, 0, 3);
        Token victim = place(game, GREEN, 1, 44);   // field 5
        Token safe = place(game, GREEN, 2, 47);     // field 8, a safe cell
        // RED at 3 plus 2 lands on field 5, where a lone GREEN token stands, so that token is
        // captured.
        game.rollDice(2);
        Move move = game.moveToken(killer);
        assertSame(victim, move.getKilledToken());
        assertTrue(victim.isInYard());
        // The capture sets the bloody-hands flag, which quick and challenge modes require before a
        // token may enter its home column.
        assertTrue(game.getCurrentPlayer().isBloodyHands());
        game.endTurn();
        // A capture grants another roll.
        assertEquals(RED, game.getCurrentPlayer().getPlayerColor());
        game.rollDice(3);
        assertNull(game.moveToken(killer).getKilledToken());
        // Three more steps reach field 8, a safe cell, so the GREEN token there is not captured.
        assertEquals(8, safe.getCurrentPositionIndex());
    }

    @Test
    public void homeOnlyOnTheExactRollAndThenAnotherRoll() {
        Game game = game(0, RED, GREEN);
        Token token = place(game, RED, 0, 55);
        // 55 plus 3 overshoots home at 57, so the token cannot move.
        game.rollDice(3);
        assertFalse(game.canMoveToken());
        game.endTurn();
        // Two turn ends pass the turn to GREEN and back to RED.
        game.endTurn();
        game.rollDice(2);
        assertArrayEquals(new int[]{56, 57}, game.moveToken(token).getPath());
        assertTrue(token.isHome());
        // In classic mode one token at home does not finish the player, so no standing is given
        // yet.
        assertEquals(0, game.getCurrentPlayer().getRoundStanding());
        game.endTurn();
        // Reaching home grants another roll.
        assertEquals(RED, game.getCurrentPlayer().getPlayerColor());
    }

    @Test
    public void homeColumnNeedsAKillInQuickAndChallenge() {
        // The same start is tried in all three modes, and only classic lets RED into its home
        // column without a capture.
        for (int mode = 0; mode <= 2; mode++) {
            Game game = game(mode, RED, GREEN);
            Token token = place(game, RED, 0, 49);
            game.rollDice(4);
            int[] path = game.moveToken(token).getPath();
            // classic enters RED's home column (52 is its entry); without a kill it goes round
            assertArrayEquals(mode == 0 ? new int[]{50, 52, 53, 54} : new int[]{50, 51, 0, 1}, path);
        }
        Game game = game(1, RED, GREEN);
        // With the capture flag set, one step from 50 enters the home column at 52.
        game.getCurrentPlayer().bloodyHands = true;
        Token token = place(game, RED, 0, 50);
        game.rollDice(1);
        assertEquals(52, game.moveToken(token).getPath()[0]);
    }

    @Test
    public void quickRanksOnTheFirstTokenHomeClassicOnAll() {
        Game quick = game(1, RED, GREEN, YELLOW);
        place(quick, RED, 0, 56);
        quick.rollDice(1);
        // In quick mode one token home completes RED with the first standing.
        quick.moveToken(quick.getToken(RED, 0));
        assertEquals(Player.PlayerState.COMPLETED, quick.getPlayers().get(0).getPlayerState());
        assertEquals(1, quick.getPlayers().get(0).getRoundStanding());
        quick.endTurn();
        assertEquals(GREEN, quick.getCurrentPlayer().getPlayerColor());

        Game classic = game(0, RED, GREEN, YELLOW);
        // Three tokens are already home, and the fourth is still one short.
        place(classic, RED, 0, 56);
        place(classic, RED, 1, 57);
        place(classic, RED, 2, 57);
        classic.rollDice(1);
        classic.moveToken(classic.getToken(RED, 0));
        assertEquals(0, classic.getPlayers().get(0).getRoundStanding());
        place(classic, RED, 3, 57);
        // Token 0 is put back one short of home so the next roll brings all four home.
        place(classic, RED, 0, 56);
        // RED keeps the turn after reaching home, so the next roll is RED's again.
        classic.endTurn();
        classic.rollDice(1);
        classic.moveToken(classic.getToken(RED, 0));
        assertEquals(1, classic.getPlayers().get(0).getRoundStanding());
        assertTrue(events.contains("completed RED"));
    }

    @Test
    public void gameEndsWhenOneIsLeftOrNoHumanInAGameVsComputer() {
        Game game = game(1, RED, GREEN, YELLOW);
        // GREEN has already finished first, so the next standing to hand out is 2.
        game.getPlayers().get(1).playerState = Player.PlayerState.COMPLETED;
        game.getPlayers().get(1).roundStanding = 1;
        game.setCurrentRoundPosition(2);
        place(game, YELLOW, 0, 10);
        place(game, RED, 0, 56);
        game.rollDice(1);
        game.moveToken(game.getToken(RED, 0));
        // RED finishing leaves only YELLOW active, which ends the game.
        assertFalse(game.isRunning());
        game.endTurn();
        assertEquals("over", events.get(events.size() - 1));
        // The last remaining player gets the last standing, 3.
        assertEquals(3, game.getPlayers().get(game.getPlayerIndex(YELLOW)).getRoundStanding());

        List<Player> players = new ArrayList<Player>();
        players.add(Player.generateNewPlayer(4, Player.PlayerType.NORMAL, RED, "me", "1"));
        players.add(Player.generateNewPlayer(4, Player.PlayerType.AI, GREEN, "robo", "robo_avtar1"));
        players.add(Player.generateNewPlayer(4, Player.PlayerType.AI, BLUE, "robo", "robo_avtar2"));
        // One human player and two AI players.
        Game vsComputer = new Game(players, 0, 1, 6);
        vsComputer.startGame(0, false);
        place(vsComputer, RED, 0, 56);
        vsComputer.rollDice(1);
        vsComputer.moveToken(vsComputer.getToken(RED, 0));
        // Once the only human finishes, the game stops even though two AI players remain.
        assertFalse(vsComputer.isVsComputerGameRunning());
        assertFalse(vsComputer.isRunning());
    }

    @Test
    public void jointTokenBlocksOpponentsInChallengeOnly() {
        // Runs modes 0 and 2 only, and the blocking rule is expected only in mode 2.
        for (int mode = 0; mode <= 2; mode += 2) {
            Game game = game(mode, RED, GREEN);
            place(game, RED, 0, 3);
            place(game, GREEN, 0, 44);   // both on field 5
            place(game, GREEN, 1, 44);
            // A roll of two would land RED on the GREEN pair at field 5.
            game.rollDice(2);
            assertEquals(mode != 2, game.canMoveToken());
            game.endTurn();
            // RED's other tokens are in the yard, so with no move the turn passes to GREEN and
            // back.
            game.endTurn();
            game.rollDice(4);
            // A roll of four would pass over field 5 to reach 7, which the pair blocks as well.
            assertEquals(mode != 2, game.canMoveToken());
        }
    }

    @Test
    public void turnsSkipFinishedPlayersAndFollowAddedAndRemovedOnes() {
        Game game = game(0, BLUE, RED, YELLOW);
        // The players come back ordered RED, YELLOW, BLUE, so RED at index 0 starts.
        assertEquals(RED, game.getCurrentPlayer().getPlayerColor());
        game.getPlayers().get(1).playerState = Player.PlayerState.COMPLETED;   // YELLOW
        game.rollDice(1);
        game.endTurn();
        // YELLOW is skipped because it has completed.
        assertEquals(BLUE, game.getCurrentPlayer().getPlayerColor());
        // From BLUE at index 2, the next active index wraps to RED at 0.
        assertEquals(0, game.getNextPlayerIndex(2));

        // as the game screen does: raise the index first when the new colour comes before
        game.setCurrentPlayerIndex(game.getCurrentPlayerIndex() + 1);
        // GREEN is inserted at index 1 and shifts BLUE from 2 to 3, and the index raised
        // beforehand keeps BLUE as the current player.
        game.addPlayer(Player.generateNewPlayer(4, Player.PlayerType.NORMAL, GREEN, "new", "2"));
        assertEquals(GREEN, game.getPlayerByIndex(1).getPlayerColor());
        assertEquals(BLUE, game.getCurrentPlayer().getPlayerColor());

        game.rollDice(6);
        // Removing the current player after its roll hands the turn to RED, with a fresh roll
        // allowed.
        game.removePlayer(game.getCurrentPlayer());
        assertEquals(RED, game.getCurrentPlayer().getPlayerColor());
        assertTrue(game.canRollDice());
        game.rollDice(1);
        game.endTurn();
        // With RED removed and YELLOW completed, GREEN is the only active player left, so the game
        // stops.
        game.removePlayer(game.getPlayerByIndex(0));
        assertEquals(GREEN, game.getCurrentPlayer().getPlayerColor());
        assertFalse(game.isRunning());
    }

    @Test
    public void aiPrefersAKillByDefault() {
        Game game = game(0, RED, GREEN);
        place(game, RED, 0, 3);
        place(game, RED, 1, 10);
        place(game, GREEN, 0, 48);   // field 9: RED token 0 kills with a six
        game.rollDice(6);
        // With argument 1 the AI picks the capturing token, and with 0 it picks RED's other token.
        assertSame(game.getToken(RED, 0), game.chooseAiToken(1));
        assertSame(game.getToken(RED, 1), game.chooseAiToken(0));
    }

    @Test
    public void gsonRestoresTheWholeGame() {
        Game game = game(1, RED, GREEN, BLUE);
        place(game, GREEN, 3, 20);
        game.getPlayers().get(2).roundStanding = 1;
        game.getPlayers().get(2).playerState = Player.PlayerState.COMPLETED;
        // RED's sixes keep the turn, so RED brings token 0 out to cell 0 and then rolls 2.
        game.rollDice(6);
        game.endTurn();
        game.rollDice(6);
        game.moveToken(game.getToken(RED, 0));
        game.endTurn();
        game.rollDice(2);

        Game restored = new Gson().fromJson(new Gson().toJson(game, Game.class), Game.class);
        // Both games serialise to identical JSON, so the round trip loses nothing the JSON
        // carries.
        assertEquals(new Gson().toJson(game), new Gson().toJson(restored));
        assertEquals(RED, restored.getCurrentPlayer().getPlayerColor());
        assertEquals(1, restored.getLocalGameMode());
        // GREEN progress 20 maps to 13 + 20 = 33.
        assertEquals(33, restored.getToken(GREEN, 3).getCurrentPositionIndex());
        assertEquals(0, restored.getToken(RED, 0).getCurrentPositionIndex());
        assertEquals(1, restored.getPlayers().get(2).getRoundStanding());
        // The pending roll of 2 survives the round trip, so RED can still move token 0 from 0 to
        // 2.
        assertTrue(restored.canMoveToken());
        restored.moveToken(restored.getToken(RED, 0));
        assertEquals(2, restored.getToken(RED, 0).getCurrentPositionIndex());
    }
}
