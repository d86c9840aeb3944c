package app.game.ui;

import app.dialog.ModeDialog;

/**
 * Holds the color selector fragment and adds no ModeDialog callbacks of its own.
 */
public class GameHostWrapper implements ModeDialog.ModeSelectListener {

    public final ColorSelectorFragment host;

    public GameHostWrapper(ColorSelectorFragment host) {
        this.host = host;
    }

}
