/*
 * Listens to the smart banner ad; each active callback writes a fixed message through
 * AdHandler.logDebug, passing the owner only as that method's first argument.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Only logs banner events; onAdLeftApplication has no effect.
 */
public class SmartBannerListener extends AdListener {
    public final AdHandler owner;

    public SmartBannerListener(AdHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        AdHandler.logDebug(owner, "Smart Banner ad Loaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code follows "Failed" directly, so code 2 logs "Smart Banner ad Failed2".
        AdHandler.logDebug(owner, "Smart Banner ad Failed" + errorCode);
    }

    @Override
    public void onAdOpened() {
        AdHandler.logDebug(owner, "Smart Banner ad Opened");
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
        AdHandler.logDebug(owner, "Smart Banner ad Closed");
    }
}
