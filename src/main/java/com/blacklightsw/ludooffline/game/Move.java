package com.blacklightsw.ludooffline.game;

/**
 * One applied move: the token, the field ids it stepped through and the token it killed.
 */
public class Move {

    private final Token token;
    private final int[] path;
    private final Token killedToken;
    private final int killedFromField;

    public Move(Token token, int[] path, Token killedToken, int killedFromField) {
        this.token = token;
        this.path = path;
        this.killedToken = killedToken;
        this.killedFromField = killedFromField;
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

    public int getKilledFromField() {
        return killedFromField;
    }
}
