// Stand-in for the rewarded ad load callback of the mobile ads library (obfuscated name
// c.g.b.b.a.z.c_2).
package c.g.b.b.a.z;

public abstract class c_2 {

    /** Loaded. */
    public void a() {
    }

    /** Failed to load, with the error code. */
    public void a(int errorCode) {
    }
}
