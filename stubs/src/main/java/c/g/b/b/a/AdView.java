// Stand-in for the banner ad view of the mobile ads library (obfuscated members a(d_2) = load,
// a() = destroy). No ad is ever served: every load reports "no fill" (3) to the listener.
package c.g.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdView extends BaseAdView {
    /** The "no fill" error code. */
    static final int ERROR_NO_FILL = 3;
    String adUnitId;
    b_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Load: the failure reaches the listener set by then, from the main thread's queue. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(ERROR_NO_FILL);
            }
        });
    }

    /** Destroy: later loads report nothing. */
    public void a() {
        listener = null;
    }
}
