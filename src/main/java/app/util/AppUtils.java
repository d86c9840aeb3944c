package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

/**
 * Event log, feedback mail and array helper shared by the dialogs and game tasks.
 */
public class AppUtils {

    /**
     * There is no analytics service: the event and its parameters go to Logcat.
     */
    public static void logEvent(String event, Bundle params) {
        Log.d("AppUtils", "event " + event + " " + params);
    }

    /**
     * Starts an e-mail to write feedback in. The file is not attached; every caller passes null.
     */
    public static void sendFeedback(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            // A context that is not an Activity needs a new task to start one.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns array[index], or defaultValue when index is outside the array.
     */
    public static String elementOrDefault(String[] array, int index, String defaultValue) {
        return index >= 0 && index < array.length ? array[index] : defaultValue;
    }
}
