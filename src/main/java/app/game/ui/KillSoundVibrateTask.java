/*
 * Plays the kill sound and then vibrates through the fragment when run, doing nothing once the
 * fragment has no context; only the sound obeys the user's sound setting.
 */
package app.game.ui;

import android.content.Context;

import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;

public class KillSoundVibrateTask implements Runnable {
    public final GameFragment fragment;

    public KillSoundVibrateTask(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        // A missing context makes run return early, so both the sound and the vibration are
        // skipped.
        if (fragment.getContext() == null) {
            return;
        }
        SoundManager soundManager = SoundManager.getInstance();
        Context context = fragment.getContext();
        // The event sound respects the sound setting.
        if (PreferenceStore.getInstance().isSoundEnabled(context)) {
            soundManager.playSound(soundManager.killSound, 0);
        }
        // Vibration runs even when sound is off.
        fragment.vibrate();
    }
}
