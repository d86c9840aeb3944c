// Stand-in for the mobile ads library's internal adapter of a rewarded ad load callback (obfuscated
// name zg).
package async.fanout;

import c.g.b.b.a.z.c_2;

public final class zg {
    final c_2 callback;

    public zg(c_2 callback) {
        this.callback = callback;
    }
}
