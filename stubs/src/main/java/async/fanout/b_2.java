// Stand-in for an obfuscated ads-library logging and precondition helper (async.fanout.b_2).
package async.fanout;

import android.util.Log;

public class b_2 {
    // Logs the message and the error
    public static void c(String message, Throwable error) {
        Log.e("b_2", message, error);
    }

    // Checks that neither value is null
    public static void c(Object first, Object second) {
        if (first == null || second == null) {
            throw new NullPointerException("null value: " + first + "=" + second);
        }
    }
}
