/*
 * Runs on the background thread that SoundManager.getInstance starts, and fills the manager's
 * sound-ID fields by loading each raw sound into its SoundPool. Until run assigns a field, that
 * field holds 0, so a sound requested before then has no valid ID. The first exception stops the
 * remaining loads, which leaves the later fields at 0 while the earlier ones keep their IDs.
 */
package app.ludo.ui;

import com.blacklightsw.ludooffline.cardinal.LudoApp;
import com.bsw.games.ludo.R;

public class SoundLoader implements Runnable {
    public final SoundManager soundManager;

    @Override
    public void run() {
        try {
            // load returns an ID at once while the pool decodes the sample in the background, with
            // priority 1. Playing the ID before decoding finishes may produce no sound.
            this.soundManager.diceRollSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.diceroll, 1);
            this.soundManager.killSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.kill_alter, 1);
            this.soundManager.opponentTurnSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.opponent_turn, 1);
            this.soundManager.tokenMoveSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.token_move, 1);
            this.soundManager.lastSecondSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.last_sec, 1);
            this.soundManager.tokenHomeSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.ludo_token_home, 1);
            this.soundManager.safeCellSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.safe_cell, 1);
            this.soundManager.gameOverSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.game_over, 1);
            this.soundManager.buttonTapSound = this.soundManager.soundPool.load(LudoApp.appContext, R.raw.button_tap, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SoundLoader(SoundManager soundManager) {
        this.soundManager = soundManager;
    }
}
