// Stand-in for BackStackRecord (a FragmentTransaction) of the androidx Fragment library, under the
// obfuscated name the app calls (b.i.a.a).
package b.i.a;

import java.util.ArrayList;

/**
 * A list of fragment operations run together on the main thread after b() (commit).
 */
public class a {
    final k_2 manager;
    final ArrayList<a_2> ops = new ArrayList<>();
    /** Whether this transaction may be added to the back stack. */
    public boolean j = true;
    /** Add to the back stack when run. */
    public boolean i;
    /** The back stack name. */
    public String k;

    public a(k_2 manager) {
        this.manager = manager;
    }

    /** Adds an operation on fragment in the container view; opcmd 2 = replace. */
    public void a(int containerId, e_2 fragment, String tag, int opcmd) {
        fragment.containerId = containerId;
        fragment.tag = tag;
        a(new a_2(opcmd, fragment));
    }

    public void a(a_2 op) {
        ops.add(op);
    }

    /** Commit: the transaction runs from the main thread's queue. */
    public void b() {
        manager.handler.post(() -> manager.run(this));
    }

    /**
     * One operation: cmd 2 = replace, 6 = detach, 7 = attach.
     */
    public static class a_2 {
        final int cmd;
        final e_2 fragment;
        /** The fragments a replace took out of the container, put back when it is popped. */
        final ArrayList<e_2> removed = new ArrayList<>();

        public a_2(int cmd, e_2 fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }
}
