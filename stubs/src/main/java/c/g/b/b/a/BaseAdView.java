// Stand-in for the base ad view of the mobile ads library (obfuscated members c() = resume,
// b() = pause). No ad is ever served, so the view stays empty and there is nothing to resume or
// pause.
package c.g.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    /** Resume. */
    public void c() {
    }

    /** Pause. */
    public void b() {
    }
}
