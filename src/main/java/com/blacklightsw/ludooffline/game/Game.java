package com.blacklightsw.ludooffline.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The rules of one game. Players are kept in colour order; the state is saved and restored whole
 * by Gson (callbacks, the random source and screen positions are transient).
 *
 * Game end: a game runs until at most one player is left unranked, and a game vs computer (mode 0)
 * also ends as soon as no NORMAL player is left unranked; the players still unranked then get the
 * remaining standings by how far their tokens went.
 */
public class Game {

    public static final int TURN_TIME = 15000;
    private static final int MODE_VS_COMPUTER = 0;
    private static final int CLASSIC = 0;
    private static final int QUICK = 1;
    private static final int CHALLENGE = 2;

    public interface GameCallbacks {
        /** A new turn (or an extra roll) begins for player. */
        void onTurnStarted(Player player);

        /** Player just got its round standing. */
        void onPlayerCompleted(Player player);

        /** The game ended (isRunning() is false now). */
        void onGameOver();
    }

    private List<Player> players;
    private int gameMode;
    private int localGameMode;
    private int spawnValue;
    private int currentPlayerIndex = -1;
    private boolean started;
    private boolean running;
    private int timeLeft = TURN_TIME;
    private int diceValue;
    private boolean rollAllowed;
    private boolean moveAllowed;
    // the current player earned another roll (a six, a kill or a token home)
    private boolean extraRoll;
    private int currentRoundPosition = 1;

    private transient GameCallbacks callbacks;
    private transient Random random;
    private transient Map<Integer, int[]> screenPositions;
    private transient int cellSize;

    public Game(List<Player> players, int gameMode, int localGameMode, int spawnValue) {
        this.players = new ArrayList<Player>(players);
        this.gameMode = gameMode;
        this.localGameMode = localGameMode;
        this.spawnValue = spawnValue;
        sortPlayers();
    }

    public void setCallBacks(GameCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setScreenPositions(Map<Integer, int[]> positions, int cellSize) {
        this.screenPositions = positions;
        this.cellSize = cellSize;
    }

    /** Starts the game with the local player's turn. */
    public void startGame(int localPlayerIndex, boolean fromSavedGame) {
        started = true;
        running = true;
        currentPlayerIndex = localPlayerIndex >= 0 && localPlayerIndex < players.size() ? localPlayerIndex : 0;
        beginTurn();
        if (callbacks != null) {
            callbacks.onTurnStarted(getCurrentPlayer());
        }
    }

    public int getCurrentPlayerIndex() {
        return currentPlayerIndex;
    }

    public void setCurrentPlayerIndex(int currentPlayerIndex) {
        this.currentPlayerIndex = currentPlayerIndex;
    }

    public Player getCurrentPlayer() {
        return getPlayerByIndex(currentPlayerIndex);
    }

    public Player getPlayerByIndex(int index) {
        return index >= 0 && index < players.size() ? players.get(index) : null;
    }

    public int getPlayerIndex(Player.PlayerColor color) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getPlayerColor() == color) {
                return i;
            }
        }
        return -1;
    }

    public Token getToken(Player.PlayerColor color, int id) {
        Player player = getPlayerByIndex(getPlayerIndex(color));
        if (player != null) {
            for (Token token : player.getTokens()) {
                if (token.getId() == id) {
                    return token;
                }
            }
        }
        return null;
    }

    /** Index of the next player after index (in colour order, wrapping) still playing, -1 if none. */
    public int getNextPlayerIndex(int index) {
        for (int i = 1; i <= players.size(); i++) {
            int next = (index + i) % players.size();
            if (next != index && players.get(next).isActive()) {
                return next;
            }
        }
        return -1;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    /** Counts the current turn's time down. */
    public void tick(int elapsedMs) {
        timeLeft = Math.max(0, timeLeft - elapsedMs);
    }

    /** Offline there is nothing to sync. */
    public boolean isSyncing() {
        return false;
    }

    public boolean isStarted() {
        return started;
    }

    public int getGameMode() {
        return gameMode;
    }

    public int getLocalGameMode() {
        return localGameMode;
    }

    public boolean isRunning() {
        return running;
    }

    /** False once a game vs computer has no NORMAL player left unranked; true in a local game. */
    public boolean isVsComputerGameRunning() {
        if (gameMode != MODE_VS_COMPUTER) {
            return true;
        }
        for (Player player : players) {
            if (player.isActive() && player.getPlayerType() == Player.PlayerType.NORMAL) {
                return true;
            }
        }
        return false;
    }

    public boolean canRollDice() {
        return running && rollAllowed && getCurrentPlayer() != null;
    }

    public boolean canMoveToken() {
        return running && moveAllowed;
    }

    public int getDiceValue() {
        return diceValue;
    }

    /** The next standing to hand out. */
    public void setCurrentRoundPosition(int currentRoundPosition) {
        this.currentRoundPosition = currentRoundPosition;
    }

    /** Positions are derived from the tokens' progress; this only re-marks the movable tokens. */
    public void resetTokensPosition() {
        Player current = getCurrentPlayer();
        for (Player player : players) {
            for (Token token : player.getTokens()) {
                token.setCanMove(moveAllowed && player == current && steps(player, token, diceValue) != null);
            }
        }
    }

    /** Rolls 1..6 for the current player, see rollDice(int). */
    public int rollDice() {
        if (random == null) {
            random = new Random();
        }
        return rollDice(random.nextInt(6) + 1);
    }

    /** Only when canRollDice(), else 0: takes the value and marks the movable tokens. */
    public int rollDice(int value) {
        if (!canRollDice()) {
            return 0;
        }
        Player player = getCurrentPlayer();
        diceValue = value;
        rollAllowed = false;
        player.totalChancesPlayed++;
        extraRoll = value == 6;
        List<Token> movable = getMovableTokens();
        for (Token token : player.getTokens()) {
            token.setCanMove(movable.contains(token));
        }
        moveAllowed = !movable.isEmpty();
        return value;
    }

    public List<Token> getMovableTokens() {
        List<Token> movable = new ArrayList<Token>();
        Player player = getCurrentPlayer();
        if (player != null && diceValue > 0) {
            for (Token token : player.getTokens()) {
                if (steps(player, token, diceValue) != null) {
                    movable.add(token);
                }
            }
        }
        return movable;
    }

    /** Applies the move of a movable token of the current player; null if it may not move. */
    public Move moveToken(Token token) {
        Player player = getCurrentPlayer();
        if (!canMoveToken() || player == null || !player.getTokens().contains(token)) {
            return null;
        }
        List<Integer> steps = steps(player, token, diceValue);
        if (steps == null) {
            return null;
        }
        int[] path = new int[steps.size()];
        for (int i = 0; i < path.length; i++) {
            path[i] = BoardField.idOf(token.getColor(), token.getId(), steps.get(i));
        }
        token.progress = steps.get(steps.size() - 1);
        token.movePath = path;
        moveAllowed = false;
        for (Token own : player.getTokens()) {
            own.setCanMove(false);
        }
        // a kill: an opponent token on the target track cell, unless the cell is safe
        Token killed = null;
        int target = path[path.length - 1];
        if (token.progress < BoardField.TRACK_SIZE && !BoardField.get(target).isSafe()) {
            killed = opponentTokenAt(player, target);
        }
        if (killed != null) {
            killed.progress = Token.IN_YARD;
            player.bloodyHands = true;
            extraRoll = true;
        }
        if (token.isHome()) {
            extraRoll = true;
            int home = 0;
            for (Token own : player.getTokens()) {
                if (own.isHome()) {
                    home++;
                }
            }
            // quick ranks with the first token home, classic and challenge with all of them
            if (localGameMode == QUICK || home == player.getTokens().size()) {
                rank(player);
            }
        }
        return new Move(token, path, killed);
    }

    /** Gives another roll or passes the turn on; ends the game when it is over. */
    public void endTurn() {
        Player player = getCurrentPlayer();
        if (player != null) {
            for (Token token : player.getTokens()) {
                token.setCanMove(false);
            }
        }
        moveAllowed = false;
        if (running && isOver()) {
            finish();
        }
        if (!running) {
            if (callbacks != null) {
                callbacks.onGameOver();
            }
            return;
        }
        if (player == null || !extraRoll || player.lastMoveWasUnmovable || !player.isActive()) {
            currentPlayerIndex = getNextPlayerIndex(currentPlayerIndex);
        }
        beginTurn();
        if (callbacks != null) {
            callbacks.onTurnStarted(getCurrentPlayer());
        }
    }

    /** The AI's pick: the movable token with the best aiScore. */
    public Token chooseAiToken(int roboLogic) {
        List<Token> movable = getMovableTokens();
        Token best = null;
        int bestScore = Integer.MIN_VALUE;
        for (Token token : movable) {
            int score = aiScore(token, roboLogic);
            if (score > bestScore) {
                best = token;
                bestScore = score;
            }
        }
        return best;
    }

    /** Adds a player in its colour place; the caller keeps the current index on the same player. */
    public void addPlayer(Player player) {
        players.add(player);
        sortPlayers();
    }

    /** Removes a player; when it held the turn, the next player's turn begins. */
    public void removePlayer(Player player) {
        int index = getPlayerIndex(player.getPlayerColor());
        if (index < 0) {
            return;
        }
        boolean heldTurn = index == currentPlayerIndex;
        int next = getNextPlayerIndex(index);
        players.remove(index);
        if (next > index) {
            next--;
        }
        if (currentPlayerIndex > index) {
            currentPlayerIndex--;
        }
        if (running && isOver()) {
            finish();
            if (callbacks != null) {
                callbacks.onGameOver();
            }
        } else if (heldTurn) {
            currentPlayerIndex = next;
            beginTurn();
        }
    }

    /**
     * Field id where one of the player's movable tokens stands and whose cell contains (x, y), else -1.
     */
    public int getTokenFieldIdByPosition(float x, float y, Player player) {
        if (player == null || screenPositions == null) {
            return -1;
        }
        for (Token token : player.getTokens()) {
            int[] xy = screenPositions.get(token.getCurrentPositionIndex());
            if (token.canMove() && xy != null && x >= xy[0] && x <= xy[0] + cellSize
                    && y >= xy[1] && y <= xy[1] + cellSize) {
                return token.getCurrentPositionIndex();
            }
        }
        return -1;
    }

    // A new turn (or extra roll) of the current player: roll first, full time
    private void beginTurn() {
        diceValue = 0;
        rollAllowed = true;
        moveAllowed = false;
        extraRoll = false;
        timeLeft = TURN_TIME;
        Player player = getCurrentPlayer();
        if (player != null) {
            player.lastMoveWasUnmovable = false;
        }
    }

    private void sortPlayers() {
        Collections.sort(players, new Comparator<Player>() {
            @Override
            public int compare(Player p1, Player p2) {
                return p1.getPlayerColor().compareTo(p2.getPlayerColor());
            }
        });
    }

    /**
     * Progress values the token steps through with the dice value (leaving the yard: just the start),
     * or null when it may not move: a yard exit needs the spawn value, home needs the exact roll, the
     * home column needs a kill first in quick and challenge (until then the token goes round again),
     * and in challenge a token may neither pass nor land on an opponent's joint token.
     */
    private List<Integer> steps(Player player, Token token, int dice) {
        List<Integer> steps = new ArrayList<Integer>();
        if (token.isInYard()) {
            if (dice != spawnValue) {
                return null;
            }
            steps.add(0);
        } else {
            boolean mayEnter = localGameMode == CLASSIC || player.bloodyHands;
            int progress = token.progress;
            for (int i = 0; i < dice; i++) {
                if (progress == Token.HOME) {
                    return null;
                }
                if (progress == Token.LAST_TRACK && mayEnter) {
                    progress = Token.HOME_COLUMN;
                } else if (progress >= Token.HOME_COLUMN) {
                    progress++;
                } else {
                    progress = (progress + 1) % BoardField.TRACK_SIZE;
                }
                steps.add(progress);
            }
        }
        if (localGameMode == CHALLENGE) {
            for (int progress : steps) {
                if (progress < BoardField.TRACK_SIZE
                        && isJointToken(player, BoardField.idOf(token.getColor(), token.getId(), progress))) {
                    return null;
                }
            }
        }
        return steps;
    }

    // Two or more tokens of one opponent colour on the field
    private boolean isJointToken(Player player, int field) {
        for (Player other : players) {
            int count = 0;
            for (Token token : other.getTokens()) {
                if (token.getCurrentPositionIndex() == field) {
                    count++;
                }
            }
            if (other != player && count >= 2) {
                return true;
            }
        }
        return false;
    }

    private Token opponentTokenAt(Player player, int field) {
        for (Player other : players) {
            for (Token token : other.getTokens()) {
                if (other != player && token.getCurrentPositionIndex() == field) {
                    return token;
                }
            }
        }
        return null;
    }

    private void rank(Player player) {
        player.playerState = Player.PlayerState.COMPLETED;
        player.roundStanding = currentRoundPosition++;
        if (callbacks != null) {
            callbacks.onPlayerCompleted(player);
        }
        if (isOver()) {
            finish();
        }
    }

    private boolean isOver() {
        int playing = 0;
        for (Player player : players) {
            if (player.isActive()) {
                playing++;
            }
        }
        return playing <= 1 || !isVsComputerGameRunning();
    }

    // Ends the game: the players still unranked get the remaining standings, furthest tokens first
    // (without onPlayerCompleted, which only finished players get)
    private void finish() {
        running = false;
        rollAllowed = false;
        moveAllowed = false;
        List<Player> rest = new ArrayList<Player>();
        for (Player player : players) {
            if (player.getRoundStanding() == 0) {
                rest.add(player);
            }
        }
        Collections.sort(rest, new Comparator<Player>() {
            @Override
            public int compare(Player p1, Player p2) {
                return Integer.compare(distance(p2), distance(p1));
            }
        });
        for (Player player : rest) {
            player.roundStanding = currentRoundPosition++;
        }
    }

    // Steps all the player's tokens have gone (a token that went round again counts as on its lap)
    private static int distance(Player player) {
        int distance = 0;
        for (Token token : player.getTokens()) {
            distance += token.progress + 1;
        }
        return distance;
    }

    /**
     * roboLogic 0: the token furthest on. Any other value (1 by default): a kill first, then a token
     * reaching home, then one leaving the yard, then one landing on a safe cell, then the furthest on.
     */
    private int aiScore(Token token, int roboLogic) {
        Player player = getCurrentPlayer();
        List<Integer> steps = steps(player, token, diceValue);
        int progress = steps.get(steps.size() - 1);
        if (roboLogic == 0) {
            return token.progress;
        }
        int field = BoardField.idOf(token.getColor(), token.getId(), progress);
        int score = token.progress;
        if (progress < BoardField.TRACK_SIZE && !BoardField.get(field).isSafe()
                && opponentTokenAt(player, field) != null) {
            score += 4000;
        } else if (progress == Token.HOME) {
            score += 3000;
        } else if (token.isInYard()) {
            score += 2000;
        } else if (BoardField.get(field).isSafe()) {
            score += 1000;
        }
        return score;
    }
}
