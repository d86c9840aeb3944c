/*
 * Plays the kill sound on the game screen, but only when the screen still has a context and sound
 * is enabled in the stored preferences.
 */
package app.game.ui;

import android.content.Context;

import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;

public class KillSoundTask implements Runnable {
    public final GameFragment fragment;

    public KillSoundTask(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        if (fragment.getContext() == null) {
            return;
        }
        SoundManager soundManager = SoundManager.getInstance();
        Context context = fragment.getContext();
        if (PreferenceStore.getInstance().isSoundEnabled(context)) {
            soundManager.playSound(soundManager.killSound, 0);
        }
    }
}
