// Stand-in for the animation library's named content element (obfuscated c.a.a.t.b.k_2).
package c.a.a.t.b;

public interface k_2 {
    // The element's name
    String a();
}
