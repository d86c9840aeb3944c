// Stand-in for the rewarded ad of the mobile ads library (obfuscated name c.g.b.b.a.z.a): holds the
// rewarded-ad service wg.
package c.g.b.b.a.z;

import android.content.Context;

import async.fanout.wg;

public final class a {
    public final wg a;

    public a(Context context, String adUnitId) {
        a = new wg(context);
    }
}
