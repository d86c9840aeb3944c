package app.game.ui;

import android.content.DialogInterface;

import app.dialog.GameExitDialog;

public class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    public final GameFragment fragment;

    /**
     * Clears the exit dialog's activity reference first, then notifies the callback. Either may be
     * null and is then skipped.
     */
    @Override public void onCancel(DialogInterface dialog) {
        GameExitDialog exitDialog = fragment.exitDialog;
        if (exitDialog != null) {
            exitDialog.activityRef.clear();
        }
        GameExitDialog.GameExitListener callback = fragment.exitDialogListener;
        if (callback != null) {
            callback.onCloseRequested();
        }
    }

    public ExitDialogCancelListener(GameFragment fragment) {
        this.fragment = fragment;
    }
}
