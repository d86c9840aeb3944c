/*
 * Pins sample results of the math and common helper functions so a change to their rounding or
 * sign handling fails here.
 */
package app.math;

import static org.junit.Assert.assertEquals;

import app.util.CommonUtils;
import org.junit.Test;

public class MathUtilsTest {
    @Test
    public void helpersGiveTheNumbersTheirCommentsState() {
        // -7 = 3 × (-3) + 2, so the remainder takes the divisor's sign and is 2, where Java's %
        // would give -1.
        assertEquals(2, MathUtils.floorMod(-7f, 3f));
        assertEquals(1, MathUtils.lerpInt(0, 3, 0.5f));
        assertEquals(11, CommonUtils.scaleOffsetInt(7, 3, 2, 1));
        assertEquals(6, CommonUtils.lengthPlus(null, 2));
    }
}
