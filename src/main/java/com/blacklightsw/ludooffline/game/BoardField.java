package com.blacklightsw.ludooffline.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One cell of the 15x15 board, at rotation 0: column 0..14 left to right, row 0..14 top to bottom.
 * RED's yard is bottom-left, GREEN's top-left, YELLOW's top-right and BLUE's bottom-right; play goes
 * clockwise RED, GREEN, YELLOW, BLUE. Each colour's quarter is RED's turned clockwise around the
 * centre once per colour ordinal.
 *
 * Field ids:
 * - 0..51 the main track, clockwise; colour c starts on 13 * c (RED 0, GREEN 13, YELLOW 26, BLUE 39)
 *   and its last track cell is two cells before its start (RED 50, GREEN 11, YELLOW 24, BLUE 37).
 *   Safe cells: each start and the cell 8 steps after it (0, 8, 13, 21, 26, 34, 39, 47).
 * - home column (5 cells, from the entry towards the centre) then the home (the centre cell next to
 *   it): RED 52..56 + 57, GREEN 59..63 + 64, YELLOW 65..69 + 70, BLUE 71..75 + 76. 58 is left out so
 *   that the lock keys of the game screen (52 RED, 59 GREEN, 65 YELLOW, 71 BLUE) each fall on the
 *   colour's home entry, its first home column cell.
 * - yard spots: 77 + 4 * colour ordinal + token id (RED 77..80, GREEN 81..84, YELLOW 85..88, BLUE 89..92).
 */
public class BoardField {

    private static final int GRID = 15;
    static final int TRACK_SIZE = 52;
    /** First field id of each colour's home column, by colour ordinal. */
    private static final int[] HOME_COLUMN_START = {52, 59, 65, 71};
    private static final int YARD_START = 77;

    // RED's quarter at rotation 0: the 13 track cells from its start, its home column and home, yard spots
    private static final int[][] RED_TRACK = {{6, 13}, {6, 12}, {6, 11}, {6, 10}, {6, 9}, {5, 8}, {4, 8},
            {3, 8}, {2, 8}, {1, 8}, {0, 8}, {0, 7}, {0, 6}};
    private static final int[][] RED_HOME = {{7, 13}, {7, 12}, {7, 11}, {7, 10}, {7, 9}, {7, 8}};
    private static final int[][] RED_YARD = {{1, 10}, {4, 10}, {1, 13}, {4, 13}};

    private static final List<BoardField> ALL = new ArrayList<BoardField>();
    private static final Map<Integer, BoardField> BY_ID = new HashMap<Integer, BoardField>();

    static {
        for (int color = 0; color < 4; color++) {
            for (int i = 0; i < RED_TRACK.length; i++) {
                add(color * RED_TRACK.length + i, RED_TRACK[i], color, i == 0 || i == 8);
            }
            for (int i = 0; i < RED_HOME.length; i++) {
                add(HOME_COLUMN_START[color] + i, RED_HOME[i], color, false);
            }
            for (int i = 0; i < RED_YARD.length; i++) {
                add(YARD_START + 4 * color + i, RED_YARD[i], color, false);
            }
        }
    }

    private final int id;
    private final int column;
    private final int row;
    private final boolean safe;

    private BoardField(int id, int column, int row, boolean safe) {
        this.id = id;
        this.column = column;
        this.row = row;
        this.safe = safe;
    }

    // Adds RED's cell turned clockwise around the centre `turns` times: (column, row) -> (14 - row, column)
    private static void add(int id, int[] cell, int turns, boolean safe) {
        int column = cell[0];
        int row = cell[1];
        for (int i = 0; i < turns; i++) {
            int oldColumn = column;
            column = GRID - 1 - row;
            row = oldColumn;
        }
        BoardField field = new BoardField(id, column, row, safe);
        ALL.add(field);
        BY_ID.put(id, field);
    }

    public static List<BoardField> getAll() {
        return Collections.unmodifiableList(ALL);
    }

    public static BoardField get(int id) {
        return BY_ID.get(id);
    }

    /**
     * Field id of a token of the given colour and id at a progress (see Token): -1 the yard spot,
     * 0..51 the track counted from the colour's start, 52..56 the home column, 57 the home.
     */
    static int idOf(Player.PlayerColor color, int tokenId, int progress) {
        int c = color.ordinal();
        if (progress < 0) {
            return YARD_START + 4 * c + tokenId;
        }
        if (progress < TRACK_SIZE) {
            return (13 * c + progress) % TRACK_SIZE;
        }
        return HOME_COLUMN_START[c] + progress - TRACK_SIZE;
    }

    public int getId() {
        return id;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public boolean isSafe() {
        return safe;
    }

    /**
     * Drawing order: fields higher on the board get a higher level, so that the comparator's
     * descending order draws them first and the lower ones on top.
     */
    public int getRenderLevel(int scale) {
        return (GRID - row) * Math.max(scale, 1);
    }
}
