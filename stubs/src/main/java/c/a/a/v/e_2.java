// Stand-in for the animation library's key path (obfuscated c.a.a.v.e_2): a list of keys, one per
// depth, that can be resolved to an element.
package c.a.a.v;

import c.a.a.t.b.k_2;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private final List<String> keys = new ArrayList<>();
    private k_2 resolvedElement;

    // Whether the key at this depth is the given key
    public boolean a(String key, int depth) {
        return depth < keys.size() && keys.get(depth).equals(key);
    }

    // A copy of this path with the key added at the end
    public e_2 a(String key) {
        e_2 path = copy();
        path.keys.add(key);
        return path;
    }

    // A copy of this path resolved to the element
    public e_2 a(k_2 element) {
        e_2 path = copy();
        path.resolvedElement = element;
        return path;
    }

    private e_2 copy() {
        e_2 path = new e_2();
        path.keys.addAll(keys);
        path.resolvedElement = resolvedElement;
        return path;
    }
}
