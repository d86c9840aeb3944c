// Stand-in for the Google Mobile Ads SDK's AdSize. Sizes are in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The 300x250 medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);
    final int height;

    AdSize(int height) {
        this.height = height;
    }

    /** An anchored banner as wide as widthDp: here 15% as high, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(Math.max(50, Math.min(90, widthDp * 15 / 100)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
