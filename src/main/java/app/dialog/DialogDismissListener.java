/*
 * When its TwoButtonDialog is dismissed, this listener touches the SoundManager singleton while
 * the context is still alive, then clears the dialog's weak context reference.
 */
package app.dialog;

import android.content.DialogInterface;

import app.ludo.ui.SoundManager;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final TwoButtonDialog dialog;

    public DialogDismissListener(TwoButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog.contextRef.get() != null) {
            SoundManager.getInstance();
        }
        this.dialog.contextRef.clear();
    }
}
