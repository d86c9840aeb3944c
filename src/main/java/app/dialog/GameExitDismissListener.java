/*
 * Clears a GameExitDialog's weak activity reference when that dialog is dismissed, so the dialog
 * no longer points at the activity.
 */
package app.dialog;

import android.content.DialogInterface;

public class GameExitDismissListener implements DialogInterface.OnDismissListener {
    public final GameExitDialog owner;
    public GameExitDismissListener(GameExitDialog ownerClass) {
        this.owner = ownerClass;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activityRef.clear();
    }
}
