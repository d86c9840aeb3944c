package app.ads;

import c.g.b.b.a.b_2;

/**
 * Only logs banner events; c() has no effect.
 */
public class SmartBannerListener extends b_2 {
    public final AdHandler owner;

    public SmartBannerListener(AdHandler owner) {
        this.owner = owner;
    }

    @Override
    public void d() {
        AdHandler.logDebug(owner, "Smart Banner ad Loaded");
    }

    @Override
    public void a(int errorCode) {
        // The code is appended with no separator, e.g. "Smart Banner ad Failed3".
        AdHandler.logDebug(owner, "Smart Banner ad Failed" + errorCode);
    }

    @Override
    public void e() {
        AdHandler.logDebug(owner, "Smart Banner ad Opened");
    }

    @Override
    public void c() {
    }

    @Override
    public void a() {
        AdHandler.logDebug(owner, "Smart Banner ad Closed");
    }
}
