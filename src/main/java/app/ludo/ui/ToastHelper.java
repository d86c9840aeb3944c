/*
 * Builds one Toast with an inflated custom layout from the application context and reuses it for
 * every message, changing only the text before each show. getInstance creates it once under
 * synchronization. On API 25 the toast view's context is replaced with a ToastContextWrapper by
 * setting View's private mContext field through reflection. On other API levels the view keeps the
 * context it was inflated with. A construction error is printed and leaves toast or toastText
 * null, after which showToast fails inside its own catch.
 */
package app.ludo.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blacklightsw.ludooffline.cardinal.LudoApp;
import com.bsw.games.ludo.R;

import java.lang.reflect.Field;

public class ToastHelper {
    public static ToastHelper instance;
    public Toast toast;
    public TextView toastText;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper(LudoApp.appContext);
        }
        return instance;
    }

    public ToastHelper(Context context) {
        try {
            this.toast = new Toast(context);
            // The toast shows 50 px below the top.
            this.toast.setDuration(Toast.LENGTH_SHORT);
            this.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
            this.toastText = toastView.findViewById(R.id.text_toast);
            this.toast.setView(toastView);
            // Only API 25 gets the wrapper. setViewContext checks the same level again, so calling
            // it on any other level does nothing.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                setViewContext(this.toast.getView(), new ToastContextWrapper(context, this.toast));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // On API 25 the toast view's context is swapped through reflection
    public static void setViewContext(View view, Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Reads a private field through reflection. If the field is missing or cannot be
                // set, the Throwable is logged and the view keeps its original context.
                Field declaredField = View.class.getDeclaredField("mContext");
                declaredField.setAccessible(true);
                declaredField.set(view, context);
            } catch (Throwable th) {
                Log.e("ONToastException", " " + th.getMessage());
            }
        }
    }

    public void showToast(String message) {
        try {
            // Gravity is set again before each show, with the same values the constructor used.
            this.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
            this.toastText.setText(message);
            this.toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
