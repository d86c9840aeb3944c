// Stand-in for the Fragment class of the androidx Fragment library, under the obfuscated name the
// app calls (b.i.a.e_2). The lifecycle is driven by the fragment manager k_2.
package b.i.a;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen part with its own view and lifecycle. Subclasses override the hooks below; none of the
 * hooks needs a call to super.
 */
public class e_2 {
    /** The arguments given through f(Bundle). */
    public Bundle h_4;
    /** Set by subclass hooks in place of a call to super; not read here. */
    public boolean H;

    /** The manager holding this fragment, from its first add until it is destroyed. */
    k_2 manager;
    /** The root view made by a(LayoutInflater, ViewGroup, Bundle) while the fragment is shown. */
    View view;
    int containerId;
    String tag;
    /** Handed to the next view creation after d(Bundle) filled it; null otherwise. */
    Bundle savedState;
    boolean added;
    boolean removing;

    /** The host activity as a Context, or null when no manager holds this fragment. */
    public Context h() {
        return e();
    }

    /** The host activity, or null when no manager holds this fragment. */
    public f_2 e() {
        return manager == null ? null : manager.host;
    }

    /** isAdded: the fragment is shown in its container. */
    public boolean r() {
        return added;
    }

    /**
     * True while the fragment is being removed or sits removed on the back stack, or once the host
     * has saved its state.
     */
    public boolean u() {
        return removing || (manager != null && manager.stateSaved);
    }

    /** isResumed. */
    public boolean v() {
        return added && manager.state == k_2.RESUMED;
    }

    /** getString. */
    public String a(int resId) {
        return h().getString(resId);
    }

    /** Sets the arguments. */
    public void f(Bundle args) {
        h_4 = args;
    }

    /** Creates the view; savedInstanceState is the Bundle last filled by d(Bundle), if any. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The view was created. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Saves state into outState. */
    public void d(Bundle outState) {
    }

    /** Resume. */
    public void A() {
    }

    /** Start. */
    public void B() {
    }

    /** Stop. */
    public void C() {
    }

    /** The view is being destroyed. */
    public void x() {
    }

    /** Pause. */
    public void z() {
    }

    /** Destroy. */
    public void w() {
    }
}
