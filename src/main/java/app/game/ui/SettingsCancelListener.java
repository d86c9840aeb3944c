/*
 * When the settings dialog is cancelled, the home screen dismisses it and clears its field, so the
 * next open builds a new one. Errors are only printed.
 */
package app.game.ui;

import android.content.DialogInterface;

public class SettingsCancelListener implements DialogInterface.OnCancelListener {
    public final HomeFragment fragment;

    @Override public void onCancel(DialogInterface dialog) {
        try {
            fragment.dismissSettingsDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SettingsCancelListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
