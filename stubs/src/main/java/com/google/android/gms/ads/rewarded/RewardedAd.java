// Stand-in for the Google Mobile Ads SDK's RewardedAd. No ad is ever served: a load reports
// "no fill" (3), unless a test has set servedForTest.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    /**
     * Only tests set this: loads then succeed, and a show delivers a reward of 1. App code never
     * sets it.
     */
    public static boolean servedForTest;
    boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    /** The result reaches the callback from the main thread's queue. */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = servedForTest;
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad opens, delivers the reward and closes; it is used up. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (loaded) {
            loaded = false;
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(() -> 1);
            callback.onRewardedAdClosed();
        }
    }
}
