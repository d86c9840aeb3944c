package com.blacklightsw.ludooffline.game;

/**
 * A token of one colour. It does not hold its player, so the game state has no cycles for Gson.
 */
public class Token {

    /** Progress of a token in its yard. */
    static final int IN_YARD = -1;
    /** Progress of the last track cell before the home column. */
    static final int LAST_TRACK = 50;
    /** Progress of the first home column cell. */
    static final int HOME_COLUMN = 52;
    /** Progress of the home. */
    static final int HOME = 57;

    private final int id;
    private final Player.PlayerColor color;
    // -1 yard, 0..51 track steps from the colour's start (51 only when it went round again),
    // 52..56 home column, 57 home
    int progress = IN_YARD;
    private boolean canMove;
    private boolean moving;
    private int currentMovePathIndex = -1;
    int[] movePath;

    public Token(int id, Player.PlayerColor color) {
        this.id = id;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public Player.PlayerColor getColor() {
        return color;
    }

    public int getCurrentPositionIndex() {
        return BoardField.idOf(color, id, progress);
    }

    public boolean isInYard() {
        return progress == IN_YARD;
    }

    public boolean isHome() {
        return progress == HOME;
    }

    public boolean canMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setCurrentMovePathIndex(int currentMovePathIndex) {
        this.currentMovePathIndex = currentMovePathIndex;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    /** Forgets the path of the last move, so a restarted animation begins from its start. */
    public void resetMovePath() {
        movePath = null;
        currentMovePathIndex = -1;
    }
}
