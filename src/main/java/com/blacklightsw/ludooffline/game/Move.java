package com.blacklightsw.ludooffline.game;

/**
 * One applied move: the token, the field ids it stepped through and the token it killed.
 */
public class Move {

    private final Token token;
    private final int[] path;
    private final Token killedToken;

    public Move(Token token, int[] path, Token killedToken) {
        this.token = token;
        this.path = path;
        this.killedToken = killedToken;
    }

    public Token getToken() {
        return token;
    }

    public int[] getPath() {
        return path;
    }

    public Token getKilledToken() {
        return killedToken;
    }
}
