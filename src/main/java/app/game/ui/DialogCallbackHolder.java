/*
 * Implements the settings dialog callback type while holding the game fragment and dialog it was
 * built with; it declares no methods.
 */
package app.game.ui;

import app.dialog.GameSettingsDialog;

public class DialogCallbackHolder implements GameSettingsDialog.Callback {

    public final GameFragment fragment;
    public final GameSettingsDialog dialog;

    public DialogCallbackHolder(GameFragment gameFragment, GameSettingsDialog dialog) {
        this.fragment = gameFragment;
        this.dialog = dialog;
    }

}
