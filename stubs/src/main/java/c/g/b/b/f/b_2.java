// Stand-in for ObjectWrapper of the play services dynamic-object helpers (obfuscated name
// c.g.b.b.f.b_2): wraps an object as an IObjectWrapper.
package c.g.b.b.f;

public final class b_2<T> implements a {
    public b_2(T wrapped) {
    }
}
