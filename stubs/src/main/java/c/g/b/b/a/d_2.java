// Stand-in for the ad request of the mobile ads library (obfuscated name c.g.b.b.a.d_2, builder
// d_2.a).
package c.g.b.b.a;

public final class d_2 {
    /** The second argument is not used here. */
    public d_2(a builder, Object unused) {
    }

    /** The request builder: nothing to set here. */
    public static final class a {
        public a() {
        }
    }
}
