// Stand-in for an obfuscated library helper (c.f.a.d.f_2) that sizes a value: here the number of
// bytes the int takes as an unsigned varint.
package c.f.a.d;

public class f_2 {
    public static int c(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
