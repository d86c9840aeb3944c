// Stand-in for the interstitial ad of the mobile ads library (obfuscated members a(String) = unit
// id, a(b_2) = listener, a() = isLoaded, b() = isLoading, a(d_2) = load). No ad is ever served:
// every load reports "no fill" (3) to the listener.
package c.g.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    b_2 listener;
    boolean loading;

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Never loaded. */
    public boolean a() {
        return false;
    }

    public boolean b() {
        return loading;
    }

    /** Load: the failure reaches the listener from the main thread's queue. */
    public void a(d_2 request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.a(AdView.ERROR_NO_FILL);
            }
        });
    }
}
