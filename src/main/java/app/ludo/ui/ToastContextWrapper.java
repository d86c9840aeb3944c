package app.ludo.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

/**
 * The context ToastHelper gives the toast's view on API 25: it wraps the given context and holds
 * the toast.
 */
public class ToastContextWrapper extends ContextWrapper {
    public final Toast toast;

    public ToastContextWrapper(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }
}
