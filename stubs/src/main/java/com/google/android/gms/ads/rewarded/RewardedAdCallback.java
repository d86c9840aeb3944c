// Stand-in for the Google Mobile Ads SDK's RewardedAdCallback, the callback of a rewarded ad's
// show. The open and close callbacks are no-ops a subclass may override.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
