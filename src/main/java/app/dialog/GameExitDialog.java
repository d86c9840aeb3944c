/*
 * Shows a full-width sliding exit prompt over the game screen with yes, no and close buttons, all
 * handled by one click listener. The yes and close buttons each play a tap sound and call the
 * listener's onCloseRequested. The no button needs the listener's fragment to have an activity; it
 * then closes the prompt through the fragment, stores the whole game state with saveGame, logs a
 * game_left analytics event and navigates home. The activity is held weakly, and
 * GameExitDismissListener clears that reference on dismiss. exitListener must be set before a
 * button is tapped, or the tap is ignored.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import app.game.ui.GameFragment;
import app.game.ui.GameFragment.GameExitHandler;
import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.game.Game;
import com.blacklightsw.ludooffline.game.Move;
import com.blacklightsw.ludooffline.game.Player;
import com.blacklightsw.ludooffline.game.Token;
import com.bsw.games.ludo.R;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class GameExitDialog extends Dialog {
    /**
     * Any listener assigned here must be a GameExitHandler, because the click handler
     * casts to it.
     */
    public interface GameExitListener {
        void onCloseRequested();
    }

    /**
     * Weak, so the dialog does not keep the activity alive; it is cleared on dismiss, and onCreate
     * wires the buttons only while it still resolves.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Null until the caller assigns it; while null, every button tap is ignored, without even the
     * tap sound.
     */
    public GameExitListener exitListener;

    public GameExitDialog(final Context context, final Activity activity) {
        super(context, R.style.SlidingDialog);
        
        activityRef = new WeakReference<>(activity);
        // Registered at construction, so the weak activity reference is cleared on every dismiss,
        // however the dialog was closed.
        setOnDismissListener(new GameExitDismissListener(this));
    }
    /**
     * One listener serves all three buttons and branches on the view id; yes and close take
     * exactly the same path.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.yes_exitDialog:
                    if(exitListener != null) {
                        SoundManager.getInstance().playButtonTap(getContext());
                        exitListener.onCloseRequested();
                    }
                    break;
                case R.id.no_exitDialog:
                    if(exitListener != null) {
                        SoundManager.getInstance().playButtonTap(getContext());
                        GameExitHandler listener = (GameExitHandler)exitListener;

                    // Without an attached activity, the tap only plays the sound: nothing is
                    // saved, logged or navigated.
                    if (listener.gameFragment.getActivity() != null) {
                        listener.gameFragment.dismissExitDialog();

                        // save the running game so it can be resumed later
                        saveGame(listener.gameFragment);

                        // Game mode 0 is labelled Computer for analytics, and every other value is
                        // labelled Local.
                        String mode = "";
                        if(listener.gameFragment.game.getGameMode() == 0) {
                            
                            mode = "Computer";
                        } else  
                            mode = "Local";
                            
                        // Takes the chances played by the first player whose colour matches the
                        // local colour, or 0 if none match.
                        int chancePlayed = 0;
                        for(Player player: listener.gameFragment.game.getPlayers()) {
                            if(player.getPlayerColor() == listener.gameFragment.localPlayerColor) {
                                chancePlayed = player.getTotalChancesPlayed();
                                break;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("mode", mode);
                        bundle.putInt("chanceplayed", chancePlayed);
                        // For example, a computer game left after 12 chances is logged as mode
                        // Computer and chanceplayed 12.
                        app.util.AppUtils.logEvent("game_left", bundle);
                        
                        
                        // Runs after the save and the log, so both read the fragment's game before
                        // the screen changes.
                        listener.gameFragment.navigateHome();

                    }
                }
                break;
                case R.id.close_exitDialog:
                    if(exitListener != null) {
                    SoundManager.getInstance().playButtonTap(getContext());
                exitListener.onCloseRequested();
                }
                break;
            }
        }
    };

    /**
     * Saves the running game to preferences: by leaving it here, or by a language change
     * (MainActivity), after which the game is continued.
     */
    public static void saveGame(GameFragment gameFragment) {
        // Each value uses its own editor and apply call, so isGameSaved is already applied even if
        // a later serialization throws.
        PreferenceStore.getInstance().preferences.edit().putBoolean("isGameSaved", true)
                .apply();
        // The whole Game is serialized with Gson under the key game; the fields that follow get
        // their own keys.
        String saveGameData = new Gson().toJson(gameFragment.game, Game.class);
        PreferenceStore.getInstance().preferences.edit().putString("game", saveGameData).apply();


        // The key names differ from the field names (localPlayerColor goes under
        // currentPlayerColor, killedToken under movingKilledToken), so readers must use these
        // keys.
        saveGameData = new Gson().toJson(gameFragment.localPlayerColor );
        PreferenceStore.getInstance().preferences.edit().putString("currentPlayerColor", saveGameData).apply();


        // Gson turns a null move into the JSON text null, so the key is still written rather than
        // removed.
        saveGameData = new Gson().toJson(gameFragment.currentMove, Move.class);
        PreferenceStore.getInstance().preferences.edit().putString("currentMove", saveGameData).apply();


        saveGameData = new Gson().toJson( gameFragment.movingToken, Token.class );
        PreferenceStore.getInstance().preferences.edit().putString("movingToken", saveGameData).apply();


        saveGameData = new Gson().toJson( gameFragment.killerMove, Move.class);
        PreferenceStore.getInstance().preferences.edit().putString("killerMove", saveGameData).apply();


        saveGameData = new Gson().toJson( gameFragment.killedToken, Token.class );
        PreferenceStore.getInstance().preferences.edit().putString("movingKilledToken", saveGameData).apply();


        // Primitive flags and counters are stored directly, without going through Gson.
        PreferenceStore.getInstance().preferences.edit().putBoolean("isDiceAnimating", gameFragment.isDiceAnimating)
                .apply();

        PreferenceStore.getInstance().preferences.edit().putInt("gameOverState", gameFragment.gameOverState)
                .apply();


        // The stored value comes from getLocalGameMode, but the analytics label
        // of leaving comes from getGameMode.
        int gameMode = gameFragment.game.getLocalGameMode();
        PreferenceStore.getInstance().preferences.edit().putInt("gameMode", gameMode).apply();
    }

    /**
     * Inflates the layout and stretches the window to full width with content height, then wires
     * the three buttons only if the activity still resolves.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_exit);
        // A failure while sizing the window is printed and ignored, so the buttons are still
        // wired.
        try {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            if(params != null) {
                params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.getWindow().setAttributes(params);
            }
        } catch(Exception ex) {ex.printStackTrace();}
        Context context = activityRef.get();
        if(context != null) {
            Button    yesBtn      = findViewById(R.id.yes_exitDialog);
            Button    noBtn       = findViewById(R.id.no_exitDialog);


            yesBtn.setOnClickListener(clickListener);
            noBtn.setOnClickListener(clickListener);
            findViewById(R.id.close_exitDialog).setOnClickListener(clickListener);
        }
    }
}
