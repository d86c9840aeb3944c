/*
 * Logs each exit-banner ad event through AdHandler.logDebug and changes no state; when a load
 * succeeds it also logs the unit ID of owner.exitBannerAd, if that field is set.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class ExitBannerListener extends AdListener {
    public final AdHandler owner;

    public ExitBannerListener(AdHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        AdHandler.logDebug(owner, "Exit rectangular ad Loaded");
        if (owner.exitBannerAd != null) {
            AdHandler.logDebug(owner, "Exit rectangular ad id: " + owner.exitBannerAd.getAdUnitId());
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is appended without a separator, so code 3 logs as "Exit rectangular ad
        // Failed3".
        AdHandler.logDebug(owner, "Exit rectangular ad Failed" + errorCode);
    }

    @Override
    public void onAdOpened() {
        AdHandler.logDebug(owner, "Exit rectangular ad Opened");
    }

    @Override
    public void onAdLeftApplication() {
        AdHandler.logDebug(owner, "Exit rectangular ad onAdLeftApplication");
    }

    @Override
    public void onAdClosed() {
        AdHandler.logDebug(owner, "Exit rectangular ad Closed");
    }
}
