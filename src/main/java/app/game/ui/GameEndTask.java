/*
 * When a game finishes, plays the game-over sound and updates the forced-win counters. It then
 * logs a game_end analytics event and builds the result data shown in GameOverDialog. The first
 * entry of players is taken as the winner and compared with localPlayerColor. The event and the
 * completed-games increment are guarded by gameView.isGameEndLogged, so they happen once per
 * fragment even if the task runs again, while the dialog data is rebuilt each time. Nothing runs
 * without a context, and logging and the dialog also need the fragment attached and resumed.
 */
package app.game.ui;

import android.content.Context;
import android.os.Bundle;

import app.util.CommonUtils;
import app.dialog.GameOverDialog;
import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;
import app.util.AppUtils;

import com.blacklightsw.ludooffline.game.Player;
import com.bsw.games.ludo.R;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Records the result of a finished game and shows the game-over dialog.
public class GameEndTask implements Runnable {

    public final GameFragment gameView;
    public final List players;

    public GameEndTask(GameFragment gameView, List players) {
        this.gameView = gameView;
        this.players = players;
    }

    @Override
    public void run() {

        // Stays false when players is empty or the first player is not the local color.
        boolean currentPlayerWon = false;
        if (gameView.getContext() != null) {
            if (!players.isEmpty()) {
                SoundManager soundManager = SoundManager.getInstance();
                Context context = gameView.getContext();
                if (PreferenceStore.getInstance().isSoundEnabled(context)) {
                    soundManager.playSound(soundManager.gameOverSound, 0);
                }
                // A local-player win in mode 0 raises preferences_playerForceWinCount, but only
                // while the streak is between 0 and 10 inclusive.
                if (((Player) players.get(0)).getPlayerColor().equals(gameView.localPlayerColor)) {
                    currentPlayerWon = true;
                    if (gameView.game.getGameMode() == 0 &&
                            PreferenceStore.getInstance().getPlayerForceWinStreak() >= 0 &&
                            PreferenceStore.getInstance().getPlayerForceWinStreak() <= 10)
                        CommonUtils.putIntPref(PreferenceStore.getInstance().preferences, "preferences_playerForceWinCount",
                                PreferenceStore.getInstance().getPlayerForceWinCount() + 1);
                }
                // In mode 0 the streak rises on every ended game, won or lost, while it is between
                // 0 and 10 inclusive. Example: a streak of 10 becomes 11, and from then on this
                // task never raises it again.
                if (gameView.game.getGameMode() == 0 && PreferenceStore.getInstance().getPlayerForceWinStreak() >= 0 &&
                        PreferenceStore.getInstance().getPlayerForceWinStreak() <= 10)
                    CommonUtils.putIntPref(PreferenceStore.getInstance().preferences, "preferences_playerForceWinStreak",
                            PreferenceStore.getInstance().getPlayerForceWinStreak() + 1);
            }
            // If the fragment is detached or not resumed, the task ends here with only the sound
            // and counters updated.
            if (gameView.isAdded() && gameView.isResumed) {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (!gameView.isGameEndLogged) {
                        gameView.isGameEndLogged = true;
                        String won;
                        String mode;
                        Bundle bundle = new Bundle();

                        // Only mode 0 puts won in the bundle, as "you" or "opponent". Other modes
                        // log the mode alone as "Local".
                        if (gameView.game.getGameMode() == 0) {
                            won = "opponent";
                            if (currentPlayerWon)
                                won = "you";
                            bundle.putString("won", won);
                            mode = "Computer";
                        } else {
                            mode = "Local";
                        }
                        bundle.putString("mode", mode);
                        AppUtils.logEvent("game_end", bundle);


                        gameView.incrementGamesCompleted();

                    }
                    jsonObject.put("playerCount", gameView.game.getPlayers().size());
                    // players is serialized with Gson, so the dialog receives a JSON string nested
                    // inside this JSON object.
                    jsonObject.put("players", (new Gson()).toJson(this.players));
                    jsonObject.put("isCurrentPlayerWinner", currentPlayerWon);
                    jsonObject.put("gameOverMode", 0);
                    jsonObject.put("gameMode", this.gameView.game.getGameMode());
                    jsonObject.put("isTutorial", gameView.isTutorialGame);
                    jsonObject.put("ftuUserVariant", gameView.showOffLineForFtu);

                    // The dialog is shown and the saved game state cleared only while
                    // gameView.getContext() is non-null and isResumed; otherwise the built data is
                    // discarded.
                    if (gameView.getContext() != null && gameView.isResumed) {
                        gameView.dismissAddRemovePlayerDialog();
                        PreferenceStore.getInstance().clearGameState();
                        gameView.gameOverDialog = new GameOverDialog(gameView.getContext(), R.style.SlidingDialog);
                        gameView.gameOverDialog.gameRef = new WeakReference<>(gameView);
                        gameView.gameOverDialog.gameData = jsonObject.toString();
                        gameView.gameOverDialog.show();
                    }
                } catch (JSONException e) {
                    // A JSONException from any put stops the task before the dialog is shown or
                    // the saved state cleared.
                    e.printStackTrace();
                }
            }
        }
    }
}
