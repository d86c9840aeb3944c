/*
 * Keeps one shared AdHandler that loads and shows a rewarded ad and re-requests a game
 * interstitial. It forwards rewarded-ad load results and earned rewards to whatever WatchListener
 * is stored in rewardDialog. Each step that needs an Activity reads it from the static weak
 * reference filled on the first getInstance call, and skips its work when that Activity is gone.
 * showRewardAd starts the reward flow: it shows a ready ad or falls back to loadRewardAd, which
 * reports back through rewardDialog so the caller can try showing again.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import app.dialog.WatchAdDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

public class AdHandler {
    public static AdHandler instance;
    /**
     * Set only when the singleton is first created, so later getInstance calls with another
     * Activity leave it pointing at the first one.
     */
    public static WeakReference<Activity> activityRef;
    public AdView bannerAd;
    public InterstitialAd gameInterstitial = null;
    public AdView exitBannerAd;

    public String tokenRewardAdId = "YOUR_TOKEN_REWARD_AD_UNIT_ID";
    public String exitAdId = "YOUR_EXIT_AD_UNIT_ID";
    public String bannerAdId = "YOUR_BANNER_AD_UNIT_ID";
    public String gameInterstitialAdId = "YOUR_GAME_INTERSTITIAL_AD_UNIT_ID";

    public RewardedAd tokenRewardAd;
    public RewardedAdLoadCallback rewardListener;
    public WatchAdDialog.WatchListener rewardDialog = new WatchAdDialog.WatchListener() {};

    public AdHandler() {
    }

    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns null both before any getInstance call and after the referenced Activity has been
     * garbage-collected; callers treat null as "do nothing".
     */
    public final Activity getActivity() {
        WeakReference<Activity> weakReference = activityRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public static void logDebug(AdHandler adh, String message) {
        Log.d("AdHandler ", " " + message);
    }

    /**
     * Every call replaces tokenRewardAd and rewardListener with fresh objects and starts a new
     * request, even while an earlier request is still pending.
     */
    public final void loadRewardAd() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d("Ad ID", "tokenRewardAdId: " + tokenRewardAdId);
        tokenRewardAd = new RewardedAd(activity, tokenRewardAdId);
        rewardListener = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Only the callback from the latest loadRewardAd call counts; an earlier request
                // that finishes later is dropped here, so the dialog never hears about an ad that
                // tokenRewardAd no longer holds.
                if (this != rewardListener) {
                    return;
                }
                logDebug(AdHandler.this, "Token Reward loaded");
                // rewardDialog is always set: the empty listener until a dialog registers its own.
                rewardDialog.onRewardLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                if (this != rewardListener) {
                    return;
                }
                logDebug(AdHandler.this, "Token Reward loade failed");
                rewardDialog.onRewardLoadFailed(errorCode);
            }
        };
        // request the rewarded ad through the ads service
        tokenRewardAd.loadAd(createAdRequest(), rewardListener);
    }

    public final void loadGameInterstitial() {
        if (gameInterstitial == null) {
            return;
        }
        // Requests only when the ad is neither ready nor in flight, so repeated calls, such as the
        // one after each close, do not stack requests.
        if (!gameInterstitial.isLoaded() && !gameInterstitial.isLoading()) {
            Log.d("AdHandler ", " Game Interstitial Requesting New Ad.");
            gameInterstitial.loadAd(this.createAdRequest());
        }
    }

    /**
     * Answers from the same readiness query showRewardAd uses.
     */
    public boolean isRewardAdLoaded() {
        return tokenRewardAd != null && tokenRewardAd.isLoaded();
    }

    /**
     * Returns true only when an ad was actually shown. With a live Activity but no ready ad, even
     * one still loading, it starts a fresh load and returns false; the caller learns of readiness
     * through rewardDialog.onRewardLoaded.
     */
    public boolean showRewardAd() {
        Activity activity = getActivity();
        if (activity != null) {
            if (tokenRewardAd != null) {
                // ask the ads service whether the rewarded ad is ready
                if (tokenRewardAd.isLoaded()) {
                    RewardedAdCallback cb = new RewardedAdCallback() {
                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // The earned reward goes to the registered dialog's listener.
                            rewardDialog.onRewardEarned();
                        }
                    };
                    tokenRewardAd.show(activity, cb);
                    return true;
                }
            }
            loadRewardAd();
        }
        return false;
    }

    /**
     * The lock makes concurrent first calls create a single instance; the activity argument
     * matters only on that first call.
     */
    public static synchronized AdHandler getInstance(Activity activity) {
        if (instance == null) {
            activityRef = new WeakReference<>(activity);
            instance = new AdHandler();
        }
        return instance;
    }
}
