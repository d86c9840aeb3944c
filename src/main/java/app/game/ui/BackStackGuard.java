package app.game.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Lets one back-stack pop through at a time. Busy from markBusy() until the main looper has run
 * the calls queued behind it, so later taps work again.
 */
public class BackStackGuard {
    public static boolean busy;

    public static boolean isBusy() {
        return busy;
    }

    public static void markBusy() {
        busy = true;
        new Handler(Looper.getMainLooper()).post(() -> busy = false);
    }
}
