package app.ads;

import c.g.b.b.a.b_2;

public class InterstitialListener extends b_2 {
    public final AdHandler owner;

    public InterstitialListener(AdHandler owner) {
        this.owner = owner;
    }

    @Override
    public void d() {
        AdHandler.logDebug(owner, "Game Interstitial Loaded");
    }

    @Override
    public void e() {
        AdHandler.logDebug(owner, "Game Interstitial Opened");
    }

    @Override
    public void a() {
        AdHandler.logDebug(owner, "Game Interstitial Closed");
        // After a close, the next interstitial is requested so that one can be ready for the next
        // show.
        owner.loadGameInterstitial();
    }

    @Override
    public void c() {
        AdHandler.logDebug(owner, "Game Interstitial onAdLeftApplication");
    }

    @Override
    public void a(int errorCode) {
    }
}
