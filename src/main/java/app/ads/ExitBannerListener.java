package app.ads;

import c.g.b.b.a.b_2;

public class ExitBannerListener extends b_2 {
    public final AdHandler owner;

    public ExitBannerListener(AdHandler owner) {
        this.owner = owner;
    }

    @Override
    public void d() {
        AdHandler.logDebug(owner, "Exit rectangular ad Loaded");
        // exitBannerAd can still be null when this fires, so only the id line is skipped.
        if (owner.exitBannerAd != null) {
            AdHandler.logDebug(owner, "Exit rectangular ad id: " + owner.exitBannerAd.getAdUnitId());
        }
    }

    @Override
    public void a(int errorCode) {
        // The code is appended with no separator, e.g. "Exit rectangular ad Failed3".
        AdHandler.logDebug(owner, "Exit rectangular ad Failed" + errorCode);
    }

    @Override
    public void e() {
        AdHandler.logDebug(owner, "Exit rectangular ad Opened");
    }

    @Override
    public void c() {
        AdHandler.logDebug(owner, "Exit rectangular ad onAdLeftApplication");
    }

    @Override
    public void a() {
        AdHandler.logDebug(owner, "Exit rectangular ad Closed");
    }
}
