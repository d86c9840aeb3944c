/*
 * Orders board fields by render level at the given scale, highest level first.
 */
package app.game.ui;

import com.blacklightsw.ludooffline.game.BoardField;

import java.util.Comparator;

public class RenderLevelComparator implements Comparator {

    public final float scale;

    public RenderLevelComparator(GameFragment gameView, float scale) {
        this.scale = scale;
    }

    @Override
    public int compare(Object o1, Object o2) {
        BoardField field1 = (BoardField) o1;
        BoardField field2 = (BoardField) o2;

        // The scale is truncated to an int for each lookup, so 1.9 is read as 1. A higher level
        // returns -1 and sorts earlier.
        if(field1.getRenderLevel((int)scale) > field2.getRenderLevel((int)scale))
            return -1;
        else if(field1.getRenderLevel((int)scale) < field2.getRenderLevel((int)scale))
            return 1;
        else
            return 0;
    }
}
