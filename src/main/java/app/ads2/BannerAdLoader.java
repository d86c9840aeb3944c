/*
 * Rebuilds the app's ads each time it runs. It swaps the bottom banner for a new adaptive one
 * sized to the screen width, creates and loads a new game interstitial, sets up a medium-rectangle
 * exit banner, and asks for a reward ad. All these ad objects are kept on the shared AdHandler
 * singleton, so each run replaces what the previous run left there. Each stage reads the handler's
 * activity separately and skips itself when that activity is null. The whole run stops at once if
 * the activity is finishing or destroyed.
 */
package app.ads2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.AdHandler;
import app.ads.ExitBannerListener;
import app.ads.InterstitialListener;
import app.ads.SmartBannerListener;
import app.ludo.ui.PreferenceStore;
import app.util.CommonUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.InterstitialAd;

import com.blacklightsw.ludooffline.cardinal.MainActivity;
import com.bsw.games.ludo.R;

public class BannerAdLoader implements Runnable {
    public final MainActivity activity;

    public BannerAdLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This guard comes first because every later step attaches views or ads to this activity.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        AdHandler handler = AdHandler.getInstance(activity);

        Activity context = handler.getActivity();
        // The old banner is taken out of the ad_layout container before it is replaced, so the
        // container never holds two banners.
        if (handler.bannerAd != null && context != null) {
            LinearLayout parent = context.findViewById(R.id.ad_layout);
            parent.removeView(handler.bannerAd);
            handler.bannerAd = null;
        }
        if (context != null) {
            LinearLayout adParent = context.findViewById(R.id.ad_layout);
            adParent.setVisibility(View.VISIBLE);

            // A new AdView is made on each run because an AdView's size and unit id can each be
            // set only once, and both must be set before loadAd.
            handler.bannerAd = new AdView(context);

            Activity activity = handler.getActivity();
            Display display =activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;

            // Adaptive sizes take a width in dp. For example, 1080 px at density 3.0 gives 360 dp,
            // and the int cast drops any fraction.
            float adWidthPixels = outMetrics.widthPixels;
            float adWidth = (int) (adWidthPixels / density);

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) adWidth);

            // The banner height in pixels is saved under the adHeight preference and applied to
            // the container, so the container reserves exactly the banner's space. A failure to
            // resize is ignored.
            int adHeight = adSize.getHeightInPixels(context);

            activity = handler.getActivity();
            SharedPreferences sharedPref = PreferenceStore.getInstance().preferences;
            CommonUtils.putIntPref(sharedPref, "adHeight", adHeight);
            if (activity != null) {
                try {
                    View adParentView = activity.findViewById(R.id.ad_layout);
                    ViewGroup.LayoutParams adLp = adParentView.getLayoutParams();
                    adLp.height = adHeight;
                    adParentView.setLayoutParams(adLp);
                } catch (Exception e) {
                }
            }

            handler.bannerAd.setAdSize(adSize);

            String adId = handler.bannerAdId;
            Log.d("Ad ID", "bannerAdId: " + adId);
            handler.bannerAd.setAdUnitId(adId);

            handler.bannerAd.loadAd(handler.createAdRequest());

            adParent.addView(handler.bannerAd);

            handler.bannerAd.setAdListener(new SmartBannerListener(handler));

            Log.d(" Call ", "showBannerAd");

            // The activity is read again and the container is made visible and the banner resumed,
            // so the banner shows even if the container was hidden before.
            context = handler.getActivity();
            if (handler.bannerAd != null && context != null) {
                View adParentView = context.findViewById(R.id.ad_layout);

                Log.d("###", "adParent height: " + adParentView.getHeight());

                adParentView.setVisibility(View.VISIBLE);

                BaseAdView ad = handler.bannerAd;
                if (ad != null) {
                    ad.resume();
                }
            }
        }

        Activity interstitialActivity = handler.getActivity();
        if (interstitialActivity != null) {
            // A new interstitial object replaces any earlier one on each run. Its listener is
            // attached before loadGameInterstitial, so load events reach it.
            handler.gameInterstitial = new InterstitialAd(interstitialActivity);

            String interstitialAdId = handler.gameInterstitialAdId;
            Log.d("Ad ID", "interstitialAdId: " + interstitialAdId);
            handler.gameInterstitial.setAdUnitId(interstitialAdId);

            InterstitialListener listener = new InterstitialListener(handler);

            handler.gameInterstitial.setAdListener(listener);

            handler.loadGameInterstitial();

        }

        // The previous exit banner is destroyed and dropped before a new one replaces it.
        if (handler.exitBannerAd != null) {
            handler.exitBannerAd.destroy();
            handler.exitBannerAd = null;
        }
        // The exit banner gets its fixed medium-rectangle size, unit id and listener here. This
        // method neither loads it nor attaches it to a view.
        Activity rectActivity = handler.getActivity();
        if (rectActivity != null) {
            handler.exitBannerAd = new AdView(rectActivity);
            handler.exitBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);

            String adId = handler.exitAdId;
            Log.d("Ad ID", "rectBannerAdId: " + adId);
            handler.exitBannerAd.setAdUnitId(adId);

            handler.exitBannerAd.setAdListener(new ExitBannerListener(handler));
        }

        // The reward ad is requested even when no activity was available for the other ads.
        handler.loadRewardAd();
    }
}
