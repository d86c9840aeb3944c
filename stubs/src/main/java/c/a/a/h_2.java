// Stand-in for LottieListener (obfuscated name c.a.a.h_2): receives a load result.
package c.a.a;

public interface h_2 {
    void a(Object result);
}
