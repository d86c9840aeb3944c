// Stand-in for FragmentActivity of the androidx Fragment library, under the obfuscated name the app
// calls (b.i.a.f_2): an android.app.Activity that hands its lifecycle on to its fragments.
package b.i.a;

import android.app.Activity;
import android.os.Bundle;

public class f_2 extends Activity {
    final k_2 fragments = new k_2(this);

    /** The fragment manager of this activity. */
    public k_2 d() {
        return fragments;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.moveTo(k_2.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.moveTo(k_2.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.moveTo(k_2.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.moveTo(k_2.CREATED);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments.saveState();
    }

    @Override
    protected void onDestroy() {
        fragments.destroyAll();
        super.onDestroy();
    }

    /** Pops the top back stack entry; with an empty back stack the activity finishes. */
    @Override
    public void onBackPressed() {
        if (!fragments.backStack.isEmpty()) {
            fragments.popNow(null, 0);
        } else {
            super.onBackPressed();
        }
    }
}
