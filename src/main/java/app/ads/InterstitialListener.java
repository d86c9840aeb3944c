/*
 * Listens to the game interstitial, logging load, open, close and leave events, and on close asks
 * the owner to request the next interstitial so one is ready for later.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class InterstitialListener extends AdListener {
    public final AdHandler owner;

    public InterstitialListener(AdHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        AdHandler.logDebug(owner, "Game Interstitial Loaded");
    }

    @Override
    public void onAdOpened() {
        AdHandler.logDebug(owner, "Game Interstitial Opened");
    }

    @Override
    public void onAdClosed() {
        AdHandler.logDebug(owner, "Game Interstitial Closed");
        owner.loadGameInterstitial();
    }

    @Override
    public void onAdLeftApplication() {
        AdHandler.logDebug(owner, "Game Interstitial onAdLeftApplication");
    }

    /**
     * Failed loads are neither logged nor re-requested here.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
