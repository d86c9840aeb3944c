// Stand-in for LottieTask (its obfuscated name never appears in the app; m_2 is ours): hands a
// loaded composition to listeners.
package c.a.a;

import android.os.Handler;
import android.os.Looper;

public class m_2 {
    /** Null when loading failed: listeners then get nothing. */
    final d_2 result;

    m_2(d_2 result) {
        this.result = result;
    }

    /** Adds a listener: it gets the composition from the main thread's queue. */
    public void b(h_2 listener) {
        if (result != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(result));
        }
    }
}
