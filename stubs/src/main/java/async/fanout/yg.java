// Stand-in for the mobile ads library's internal adapter of a rewarded ad show callback (obfuscated
// name yg).
package async.fanout;

import c.g.b.b.a.z.b_2;

public final class yg {
    final b_2 callback;

    public yg(b_2 callback) {
        this.callback = callback;
    }
}
