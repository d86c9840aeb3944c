// Stand-in for the rewarded ad show callback of the mobile ads library (obfuscated name
// c.g.b.b.a.z.b_2). Every method is a no-op a subclass may override.
package c.g.b.b.a.z;

public abstract class b_2 {

    /** Opened. */
    public void a() {
    }

    /** Closed. */
    public void b() {
    }

    /** The user earned the reward, of this amount. */
    public void a(int amount) {
    }
}
