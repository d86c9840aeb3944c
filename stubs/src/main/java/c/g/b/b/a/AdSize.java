// Stand-in for the ad size class of the mobile ads library (obfuscated members: a(..) sizes, k =
// medium rectangle). Sizes are in dp.
package c.g.b.b.a;

import android.content.Context;

public final class AdSize {
    /** The 300x250 medium rectangle. */
    public static final AdSize k = new AdSize(250);
    final int height;

    AdSize(int height) {
        this.height = height;
    }

    /** An anchored banner as wide as widthDp: here 15% as high, kept between 50 and 90 dp. */
    public static AdSize a(Context context, int widthDp) {
        return new AdSize(Math.max(50, Math.min(90, widthDp * 15 / 100)));
    }

    /** The height in pixels. */
    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
