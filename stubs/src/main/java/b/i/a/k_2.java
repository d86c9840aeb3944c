// Stand-in for FragmentManagerImpl of the androidx Fragment library, under the obfuscated name
// the app calls (b.i.a.k_2): shows fragments in container views, keeps the back stack and runs
// the lifecycle.
package b.i.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

public class k_2 {
    static final int CREATED = 0;
    static final int STARTED = 1;
    static final int RESUMED = 2;

    final f_2 host;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Every fragment held: shown, detached, or removed onto the back stack. */
    final ArrayList<e_2> active = new ArrayList<>();
    final ArrayList<a> backStack = new ArrayList<>();
    /** The host's state, shared by every shown fragment. */
    int state = CREATED;
    boolean stateSaved;

    k_2(f_2 host) {
        this.host = host;
    }

    /**
     * Pops the back stack down to the entry named name, and that entry too when flags has 1
     * (inclusive); a null name pops the top entry. Runs from the main thread's queue.
     */
    public void a(String name, int flags) {
        a(new j_2(name, -1, flags), false);
    }

    /** The held fragment with this tag, the latest first, or null. */
    public e_2 a(String tag) {
        for (int i = active.size() - 1; i >= 0; i--) {
            if (tag.equals(active.get(i).tag)) {
                return active.get(i);
            }
        }
        return null;
    }

    /** Queues the pop on the main thread. */
    public void a(j_2 pop, boolean allowStateLoss) {
        handler.post(() -> popNow(pop.name, pop.flags));
    }

    /** Runs a committed transaction, then puts it on the back stack if it asked for that. */
    void run(a record) {
        for (a.a_2 op : record.ops) {
            if (op.cmd == 2) {
                for (e_2 old : new ArrayList<>(active)) {
                    if (old.added && old.containerId == op.fragment.containerId) {
                        op.removed.add(old);
                        remove(old, record.i);
                    }
                }
                op.fragment.manager = this;
                active.add(op.fragment);
                showView(op.fragment);
            } else if (op.cmd == 6) {
                hideView(op.fragment, false);
            } else if (op.cmd == 7) {
                showView(op.fragment);
            }
        }
        if (record.i) {
            backStack.add(record);
        }
    }

    void popNow(String name, int flags) {
        // index = the lowest entry to pop
        int index = backStack.size() - 1;
        if (name != null) {
            while (index >= 0 && !name.equals(backStack.get(index).k)) {
                index--;
            }
            if (index < 0) {
                return;
            }
            if ((flags & 1) == 0) {
                index++;
            }
        } else if ((flags & 1) != 0) {
            index = 0;
        }
        while (backStack.size() > Math.max(index, 0)) {
            a record = backStack.remove(backStack.size() - 1);
            // undo the operations, the last first
            for (int i = record.ops.size() - 1; i >= 0; i--) {
                a.a_2 op = record.ops.get(i);
                if (op.cmd == 2) {
                    remove(op.fragment, false);
                    for (e_2 old : op.removed) {
                        showView(old);
                    }
                } else if (op.cmd == 6) {
                    showView(op.fragment);
                } else if (op.cmd == 7) {
                    hideView(op.fragment, false);
                }
            }
        }
    }

    /** Takes the fragment out; it is destroyed unless it is kept for the back stack. */
    void remove(e_2 fragment, boolean keep) {
        fragment.removing = true;
        hideView(fragment, keep);
        if (!keep) {
            destroy(fragment);
        }
    }

    void destroy(e_2 fragment) {
        fragment.w();
        active.remove(fragment);
        fragment.manager = null;
    }

    /** Creates the fragment's view in its container and brings it to the host's state. */
    void showView(e_2 fragment) {
        fragment.added = true;
        fragment.removing = false;
        ViewGroup container = host.findViewById(fragment.containerId);
        fragment.view = fragment.a(host.getLayoutInflater(), container, fragment.savedState);
        if (fragment.view != null) {
            container.addView(fragment.view);
            fragment.a(fragment.view, fragment.savedState);
        }
        fragment.savedState = null;
        if (state >= STARTED) {
            fragment.B();
        }
        if (state == RESUMED) {
            fragment.A();
        }
    }

    /**
     * Takes the fragment down to created and removes its view; save keeps its state for the next
     * view.
     */
    void hideView(e_2 fragment, boolean save) {
        if (state == RESUMED) {
            fragment.z();
        }
        if (state >= STARTED) {
            fragment.C();
        }
        if (save) {
            fragment.savedState = new Bundle();
            fragment.d(fragment.savedState);
        }
        fragment.x();
        ViewGroup container = host.findViewById(fragment.containerId);
        container.removeView(fragment.view);
        fragment.view = null;
        fragment.added = false;
    }

    /** Moves the shown fragments one lifecycle step with the host. */
    void moveTo(int newState) {
        int oldState = state;
        state = newState;
        if (newState > oldState) {
            stateSaved = false;
        }
        for (e_2 fragment : new ArrayList<>(active)) {
            if (fragment.added) {
                if (newState == RESUMED) {
                    fragment.A();
                } else if (newState == CREATED) {
                    fragment.C();
                } else if (oldState == CREATED) {
                    fragment.B();
                } else {
                    fragment.z();
                }
            }
        }
    }

    void saveState() {
        stateSaved = true;
        for (e_2 fragment : active) {
            if (fragment.added) {
                fragment.d(new Bundle());
            }
        }
    }

    void destroyAll() {
        for (e_2 fragment : new ArrayList<>(active)) {
            if (fragment.added) {
                hideView(fragment, false);
            }
            destroy(fragment);
        }
    }

    /** A queued pop of the back stack (see a(String, int)); the id is not used here. */
    public class j_2 {
        final String name;
        final int flags;

        public j_2(String name, int id, int flags) {
            this.name = name;
            this.flags = flags;
        }
    }
}
