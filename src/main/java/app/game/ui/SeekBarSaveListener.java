/*
 * Saves the seek bar position under the seekBarValue preference only when the user lifts a finger,
 * not on each progress change while dragging.
 */
package app.game.ui;

import android.widget.SeekBar;

import app.util.CommonUtils;
import app.ludo.ui.PreferenceStore;

public class SeekBarSaveListener implements SeekBar.OnSeekBarChangeListener {

    public SeekBarSaveListener(GameFragment gameView) {
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        CommonUtils.putIntPref(PreferenceStore.getInstance().preferences, "seekBarValue", seekBar.getProgress());
    }
}
