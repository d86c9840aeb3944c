package app.ads;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import app.dialog.WatchAdDialog;

import c.g.b.b.a.d_2;
import c.g.b.b.a.AdView;
import c.g.b.b.a.InterstitialAd;
import async.fanout.cc2;
import async.fanout.cf2;
import async.fanout.wg;
import async.fanout.yg;
import async.fanout.zg;

import java.lang.ref.WeakReference;

public class AdHandler {
    /**
     * Shared by getInstance; activityRef stays null until the first call.
     */
    public static AdHandler instance;
    public static WeakReference<Activity> activityRef;
    public AdView bannerAd;
    public InterstitialAd gameInterstitial = null;
    public AdView exitBannerAd;

    public String tokenRewardAdId = "YOUR_TOKEN_REWARD_AD_UNIT_ID";
    public String exitAdId = "YOUR_EXIT_AD_UNIT_ID";
    public String bannerAdId = "YOUR_BANNER_AD_UNIT_ID";
    public String gameInterstitialAdId = "YOUR_GAME_INTERSTITIAL_AD_UNIT_ID";

    public c.g.b.b.a.z.a tokenRewardAd;
    public c.g.b.b.a.z.c_2 rewardListener;
    public WatchAdDialog.WatchListener rewardDialog = new WatchAdDialog.WatchListener() {};

    public AdHandler() {
    }

    public d_2 createAdRequest() {
        return new d_2(new d_2.a(), null);
    }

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

    public final void loadRewardAd() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d("Ad ID", "tokenRewardAdId: " + tokenRewardAdId);
        tokenRewardAd = new c.g.b.b.a.z.a(activity, tokenRewardAdId);
        rewardListener = new c.g.b.b.a.z.c_2() {
            @Override
            public void a() {
                // Each loadRewardAd call replaces rewardListener, so callbacks from an older
                // listener are ignored.
                if (this != rewardListener) {
                    return;
                }
                logDebug(AdHandler.this, "Token Reward loaded");
                // rewardDialog is always set: the empty listener until a dialog registers its own.
                rewardDialog.onRewardLoaded();
            }

            @Override
            public void a(int errorCode) {
                if (this != rewardListener) {
                    return;
                }
                logDebug(AdHandler.this, "Token Reward loade failed");
                rewardDialog.onRewardLoadFailed(errorCode);
            }
        };
        // request the rewarded ad through the ads service
        c.g.b.b.a.z.a rewardAd = this.tokenRewardAd;
        d_2 request = this.createAdRequest();
        c.g.b.b.a.z.c_2 loadCallback = this.rewardListener;
        wg rewardAdImpl = rewardAd.a;
        cf2 requestData = request.a;
        try {
            // A RemoteException is logged and swallowed; loadRewardAd returns normally.
            rewardAdImpl.a.a(cc2.a(rewardAdImpl.b, requestData), new zg(loadCallback));
        } catch (RemoteException e) {
            c.g.b.b.h.a.b_2.e("#007 Could not call remote method.", e);
        }
    }

    public final void loadGameInterstitial() {
        // Does nothing until gameInterstitial has been assigned.
        if (gameInterstitial == null) {
            return;
        }
        if (!gameInterstitial.a() && !gameInterstitial.b()) {
            Log.d("AdHandler ", " Game Interstitial Requesting New Ad.");
            gameInterstitial.a(this.createAdRequest());
        }
    }

    /**
     * Answers from the same readiness query showRewardAd uses; a failed query counts as not loaded.
     */
    public boolean isRewardAdLoaded() {
        try {
            return tokenRewardAd != null && tokenRewardAd.a.a.L();
        } catch (RemoteException e) {
            c.g.b.b.h.a.b_2.e("#007 Could not call remote method.", e);
            return false;
        }
    }

    /**
     * Returns true only when a loaded ad was found and shown. With no ad or no loaded ad, it
     * starts a new load and returns false. With no activity it returns false without loading.
     */
    public boolean showRewardAd() {
        Activity activity = getActivity();
        if (activity != null) {
            if (tokenRewardAd != null) {
                wg rewardAdImpl = tokenRewardAd.a;
                // ask the ads service whether the rewarded ad is ready
                boolean loaded;
                try {
                    loaded = rewardAdImpl.a.L();
                } catch (RemoteException e) {
                    c.g.b.b.h.a.b_2.e("#007 Could not call remote method.", e);
                    // A failed readiness query counts as not loaded and leads to a reload.
                    loaded = false;
                }
                if (loaded) {
                    c.g.b.b.a.z.b_2 cb = new c.g.b.b.a.z.b_2() {
                        @Override
                        public void a(int amount) {
                            // The earned reward goes to the registered dialog's listener.
                            rewardDialog.onRewardEarned();
                        }
                    };
                    wg showImpl = tokenRewardAd.a;
                    try {
                        showImpl.a.a(new yg(cb));
                        showImpl.a.w(new c.g.b.b.f.b_2<>(activity));
                    } catch (RemoteException e) {
                        c.g.b.b.h.a.b_2.e("#007 Could not call remote method.", e);
                        return false;
                    }
                    return true;
                }
            }
            loadRewardAd();
        }
        return false;
    }

    /**
     * The activity is recorded only on the first call; later calls ignore their argument.
     * Synchronization ensures concurrent first calls create a single instance.
     */
    public static synchronized AdHandler getInstance(Activity activity) {
        if (instance == null) {
            activityRef = new WeakReference<>(activity);
            instance = new AdHandler();
        }
        return instance;
    }
}
