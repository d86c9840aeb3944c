/*
 * Holds the home screen for the settings dialog and overrides no listener methods.
 */
package app.game.ui;

import app.dialog.SettingsDialog;

public class SettingsDialogListener implements SettingsDialog.SettingsListener {
    public final HomeFragment fragment;

    public SettingsDialogListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
