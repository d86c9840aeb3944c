// Stand-in for the ad listener of the mobile ads library (obfuscated name c.g.b.b.a.b_2).
package c.g.b.b.a;

public abstract class b_2 {

    /** Closed. */
    public void a() {
    }

    /** Failed to load, with the error code. */
    public void a(int errorCode) {
    }

    /** Left the application. */
    public void c() {
    }

    /** Loaded. */
    public void d() {
    }

    /** Opened. */
    public void e() {
    }
}
