// Stand-in for the internal logger of the mobile ads library (obfuscated name c.g.b.b.h.a.b_2).
package c.g.b.b.h.a;

import android.util.Log;

public final class b_2 {

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
