/*
 * Holds the view IDs of four tokens for each of four colours, indexed as
 * tokenViewIds[colour][token] in the order red, green, yellow, blue.
 */
package app.ludo.ui;

import com.bsw.games.ludo.R;

public class PlayerTokenIds {

    public static  int[][] tokenViewIds = new int[][]{
            {R.id.red_1, R.id.red_2, R.id.red_3, R.id.red_4},
            {R.id.green_1, R.id.green_2, R.id.green_3, R.id.green_4},
            {R.id.yellow_1, R.id.yellow_2, R.id.yellow_3, R.id.yellow_4},
            {R.id.blue_1, R.id.blue_2, R.id.blue_3, R.id.blue_4}};
}
