/*
 * Puts one SharedPreferences file, opened from the application context, behind a lazily created
 * shared instance with typed getters and setters for settings and saved game state. Most keys are
 * resolved from string resources and some are literal strings, so a value is read back only when
 * the writer and the reader use the same key. Each write goes through apply(), which commits in
 * the background. Getters return fixed defaults when a key is absent, and clearGameState removes
 * the saved-game keys in one edit.
 */
package app.ludo.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.blacklightsw.ludooffline.cardinal.LudoApp;
import com.bsw.games.ludo.R;

import app.util.CommonUtils;

public class PreferenceStore {
    public static PreferenceStore instance;
    public final SharedPreferences preferences;

    /**
     * Not synchronized. The instance is created on the first call, and LudoApp.appContext must
     * already be set because the constructor reads it.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public PreferenceStore() {
        Context context = LudoApp.appContext;
        this.preferences = context.getSharedPreferences(context.getString(R.string.preference_file), Context.MODE_PRIVATE);
    }

    public void setHapticFeedbackEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(LudoApp.appContext.getString(R.string.preferences_enableHapticFeedback), enabled).apply();
    }

    public void setSelectedGameToken(int tokenSet) {
        this.preferences.edit().putInt(LudoApp.appContext.getString(R.string.preferences_selectedGameToken), tokenSet).apply();
    }

    public int getSelectedGameBoard() {
        int board;
        // A stored value of 0 or less, including the -1 used when the key is absent, falls back to
        // the default-board key, which itself defaults to 3. For example, a stored 0 gives the
        // default board and a stored 2 gives 2.
        int selectedBoard = this.preferences.getInt(LudoApp.appContext.getString(R.string.preferences_selectedGameBoard), -1);
        if (selectedBoard <= 0) {
            board = this.preferences.getInt(LudoApp.appContext.getString(R.string.preferences_defaultGameBoard), 3);
        } else {
            board = selectedBoard;
        }
        return board;
    }

    public int getSelectedGameToken() {
        return this.preferences.getInt(LudoApp.appContext.getString(R.string.preferences_selectedGameToken), 5);
    }

    public boolean isHapticFeedbackEnabled() {
        return this.preferences.getBoolean(LudoApp.appContext.getString(R.string.preferences_enableHapticFeedback), true);
    }

    public void setSelectedGameBoard(int board) {
        this.preferences.edit().putInt(LudoApp.appContext.getString(R.string.preferences_selectedGameBoard), board).apply();
    }

    public int getSpawnValue(Context context) {
        return this.preferences.getInt(context.getString(R.string.preference_spawnValue), 6);
    }

    public void setPlayer2Name(Context context, String name) {
        this.preferences.edit().putString(context.getString(R.string.p2_name), name).apply();
    }

    /**
     * Key is prefix + "_" + index, e.g. ("name", 2) is stored under "name_2".
     */
    public void putIndexedString(String prefix, int index, String value) {
        this.preferences.edit().putString(prefix + "_" + index, value).apply();
    }

    public boolean isShakeEnabled() {
        return this.preferences.getBoolean("shakeDevic", false);
    }

    public int getTokenCount(Context context) {
        return this.preferences.getInt(context.getString(R.string.preference_tokenCount), 4);
    }

    public void clearGameState() {
        // All removals share one editor, so a single apply() clears them together. Keys not listed
        // here, such as the sound and music flags, are kept.
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove("game");
        edit.remove("currentPlayerColor");
        edit.remove("currentMove");
        edit.remove("movingToken");
        edit.remove("killerMove");
        edit.remove("movingKilledToken");
        edit.remove("isDiceAnimating");
        edit.remove("gameOverState");
        edit.remove("isGameSaved");
        edit.remove("players");
        edit.remove("gameMode");
        edit.apply();
    }

    public void clearInstance() {
        // Only drops the shared reference. The next getInstance() builds a new store over the same
        // file, and callers that still hold this object can keep using it.
        instance = null;
    }

    public void setTokenSpeed(int speed) {
        CommonUtils.putIntPref(this.preferences, "tokenSpeed", speed);
    }

    public boolean isMusicEnabled(Context context) {
        return this.preferences.getBoolean(context.getString(R.string.musicState), true);
    }

    public void setMusicEnabled(boolean enabled, Context context) {
        this.preferences.edit().putBoolean(context.getString(R.string.musicState), enabled).apply();
    }

    public int getPlayerForceWinCount() {
        return this.preferences.getInt("preferences_playerForceWinCount", 0);
    }

    public void setReviewWinCount(int count) {
        CommonUtils.putIntPref(this.preferences, "wc_review", count);
    }

    public boolean isSoundEnabled(Context context) {
        // Returns false, not the usual default of true, when context is null, because the key name
        // can only be resolved through a context.
        if (context != null) {
            return this.preferences.getBoolean(context.getString(R.string.soundState), true);
        }
        return false;
    }

    public void setSoundEnabled(boolean enabled, Context context) {
        this.preferences.edit().putBoolean(context.getString(R.string.soundState), enabled).apply();
    }

    public int getPlayerForceWinStreak() {
        return this.preferences.getInt("preferences_playerForceWinStreak", 0);
    }

    public boolean isSecondSpawnParentEnabled(Context context) {
        return this.preferences.getBoolean(context.getString(R.string.preference_useSecondSpawnParent), false);
    }

    public int getPlayerRoboLogic() {
        return this.preferences.getInt("preferences_playerRoboLogic", 1);
    }

    public int getStuckPlayerKickStarterDuration() {
        return this.preferences.getInt("preference_stuckPlayerKickStarterDuration", 3);
    }

    public int getTurnsToStuckPlayerKickStarter() {
        return this.preferences.getInt("preference_turnsToStuckPlayerKickStarter", 3);
    }

    public int getReviewWinCount() {
        return this.preferences.getInt("wc_review", 0);
    }

}
