/*
 * Mode-selection listener that keeps a reference to the color selector fragment it was built for.
 */
package app.game.ui;

import app.dialog.ModeDialog;

public class ColorSelectorModeListener implements ModeDialog.ModeSelectListener {

    public final ColorSelectorFragment host;

    public ColorSelectorModeListener(ColorSelectorFragment host) {
        this.host = host;
    }

}
