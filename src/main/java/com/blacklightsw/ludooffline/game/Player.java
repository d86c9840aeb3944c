package com.blacklightsw.ludooffline.game;

import java.util.ArrayList;
import java.util.List;

/**
 * A player of one colour with its tokens and its place in the round.
 */
public class Player {

    public enum PlayerColor {
        RED, GREEN, YELLOW, BLUE
    }

    public enum PlayerType {
        NORMAL, AI
    }

    public enum PlayerState {
        PLAYING, COMPLETED
    }

    private String name;
    private PlayerColor playerColor;
    private PlayerType playerType;
    PlayerState playerState = PlayerState.PLAYING;
    private String imageResource;
    private List<Token> tokens = new ArrayList<Token>();
    // 0 = not ranked yet, 1 = first, ...
    int roundStanding;
    // true once the player has killed a token (needed to enter the home column in quick and challenge)
    boolean bloodyHands;
    int totalChancesPlayed;
    boolean lastMoveWasUnmovable;

    public static Player generateNewPlayer(int tokenCount, PlayerType type, PlayerColor color, String name, String imageResource) {
        Player player = new Player();
        player.playerType = type;
        player.playerColor = color;
        player.name = name;
        player.imageResource = imageResource;
        for (int i = 0; i < tokenCount; i++) {
            player.tokens.add(new Token(i, color));
        }
        return player;
    }

    /** Inverse of PlayerType.ordinal(). */
    public static PlayerType getPlayerTypeViaOrdinal(int ordinal) {
        return PlayerType.values()[ordinal];
    }

    public String getName() {
        return name;
    }

    public PlayerColor getPlayerColor() {
        return playerColor;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public int getRoundStanding() {
        return roundStanding;
    }

    public void setLastMoveWasUnmovable(boolean lastMoveWasUnmovable) {
        this.lastMoveWasUnmovable = lastMoveWasUnmovable;
    }

    public boolean isBloodyHands() {
        return bloodyHands;
    }

    public List<Token> getTokens() {
        return tokens;
    }

    public String getImageResource() {
        return imageResource;
    }

    public int getTotalChancesPlayed() {
        return totalChancesPlayed;
    }

    /** A player still in play: not yet completed. */
    public boolean isActive() {
        return playerState == PlayerState.PLAYING;
    }
}
