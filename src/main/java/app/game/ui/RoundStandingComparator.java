/*
 * Orders players by round standing, lowest value first. Equal standings compare as 0, so a stable
 * sort keeps such players in their existing order.
 */
package app.game.ui;

import com.blacklightsw.ludooffline.game.Player;

import java.util.Comparator;

public class RoundStandingComparator implements Comparator {

    public RoundStandingComparator(GameFragment gameView) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        Player player1 = (Player) o1;
        Player player2 = (Player) o2;

        if (player1.getRoundStanding() < player2.getRoundStanding())
            return -1;
        else if (player1.getRoundStanding() > player2.getRoundStanding())
            return 1;
        else
            return 0;
    }
}
