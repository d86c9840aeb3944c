// Stand-in for the mobile ads library's internal rewarded ad (obfuscated name wg): field a is the
// rewarded-ad service, field b the context. No ad is ever served: a load reports "no fill" (3),
// unless a test has set servedForTest.
package async.fanout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import c.g.b.b.f.a;

public final class wg {
    /**
     * Only tests set this: loads then succeed, and a show delivers a reward of 1. App code never
     * sets it.
     */
    public static boolean servedForTest;
    public final RewardedAdService a = new RewardedAdService();
    public final Context b;

    public wg(Context context) {
        b = context;
    }

    /** The rewarded-ad service. Its methods declare RemoteException like the remote one's. */
    public static final class RewardedAdService {
        boolean loaded;
        yg showCallback;

        /** Load: the result reaches the callback from the main thread's queue. */
        public void a(cf2 request, zg callback) throws RemoteException {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = servedForTest;
                if (loaded) {
                    callback.callback.a();
                } else {
                    callback.callback.a(3);
                }
            });
        }

        /** isLoaded. */
        public boolean L() throws RemoteException {
            return loaded;
        }

        /** Sets the callback of the next show. */
        public void a(yg callback) throws RemoteException {
            showCallback = callback;
        }

        /** Show: a loaded ad opens, delivers the reward and closes; it is used up. */
        public void w(a activity) throws RemoteException {
            if (loaded) {
                loaded = false;
                showCallback.callback.a();
                showCallback.callback.a(1);
                showCallback.callback.b();
            }
        }
    }
}
