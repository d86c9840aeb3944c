/*
 * Builds the home screen and wires its buttons: exit, settings, skins, launching another app,
 * resuming a saved game, and starting a local or computer game. It also keeps the background music
 * and a pulsing continue-game label in step with the screen lifecycle. Mode buttons first play a
 * short click animation and then hand off to an AnimationEndCallback, which navigates through
 * ScreenNavigator. The settings and game dialogs are held in fields so they can be dismissed and
 * dropped when the view is destroyed.
 */
package app.game.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.BoardTokenDialog;
import app.dialog.LanguageSelectorDialog;
import app.ludo.game.dialog.GameDialog;
import app.dialog.SettingsDialog;

import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.cardinal.MainActivity;
import com.bsw.games.ludo.R;
import com.github.glomadrian.grav.GravView;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * The pulse and the click animation both start at scale 1.0, and the pulse runs from 1.0 to
     * 0.8 over 1000 ms.
     */
    private static final float PULSE_INITIAL_VALUE = 1.0f;
    private static final float PULSE_TARGET_VALUE = 0.8f;
    private static final float PULSE_DURATION = 1000.0f;
    private static final float CLICK_SCALE_VALUE = 0.8f;
    /**
     * This is the length of one half of the click animation in milliseconds. With one reversed
     * repeat, a tap lasts about 20 ms.
     */
    private static final long CLICK_DURATION = 10;
    public ImageView backButton;
    public ImageView settingsButton;
    public ImageView liveMatchButton;
    public ImageView skinsButton;
    public View localModeParent;
    public View computerModeParent;
    public View homeRoot;
    public View continueGameBg;
    public TextView continueGameText;
    public ValueAnimator pulseAnimator;
    public SettingsDialog settingsDialog;
    public GameDialog gameDialog;

    /**
     * Handles only the back and settings buttons. The tap sound plays only after one of these two
     * ids has matched, and any other view returns without sound.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            Context context = getContext();
            if (context == null) return;

            int id = v.getId();

            if (id == R.id.ivBackButton) {
                openExitScreen();

            } else if (id == R.id.settings_home) {
                openSettingsDialog();
            } else {
                return;
            }
            SoundManager.getInstance().playButtonTap(context);
        }
    };

    public interface AnimationEndCallback {
        void onAnimationDone();
    }

    /**
     * Scales the view to 80% around its centre and back again, then calls the callback once the
     * reversed repeat has ended. A null callback is allowed and is skipped.
     */
    public final void playClickAnimation(View view, final AnimationEndCallback callback) {
        ScaleAnimation clickAnimation = new ScaleAnimation(PULSE_INITIAL_VALUE, CLICK_SCALE_VALUE, PULSE_INITIAL_VALUE, CLICK_SCALE_VALUE,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        clickAnimation.setDuration(CLICK_DURATION);
        clickAnimation.setRepeatCount(1);
        clickAnimation.setRepeatMode(Animation.REVERSE);
        clickAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback is skipped when getContext() has become null during the animation.
                if (getContext() != null && callback != null) {
                    callback.onAnimationDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(clickAnimation);
    }

    /**
     * Dismisses the dialog only if it is showing, then always clears the field so the next open
     * builds a fresh dialog.
     */
    public final void dismissSettingsDialog() {
        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            settingsDialog = null;
        }
    }

    /**
     * Works the same way as for settings: hide the dialog if it is showing, then drop the
     * reference.
     */
    public final void dismissGameDialog() {
        if (gameDialog != null) {
            if (gameDialog.isShowing()) {
                gameDialog.dismiss();
            }
            gameDialog = null;
        }
    }

    /**
     * Any old dialog is dismissed first, so at most one settings dialog is held. Exceptions while
     * building or showing it are only printed.
     */
    private void openSettingsDialog() {
        if (getContext() == null || !isAdded()) return;
        try {
            dismissSettingsDialog();

            settingsDialog  = new SettingsDialog(getContext());
            settingsDialog.listener = new SettingsDialogListener(this);
            settingsDialog.setOnCancelListener(new SettingsCancelListener(this));
            settingsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the language list. A pick there sends LANG_CHANGED, on which MainActivity recreates
     * itself in the new language.
     */
    public void changeLanguage() {
        new LanguageSelectorDialog(getContext(), R.style.SlidingDialog).show();
    }

    /**
     * Skipped once the fragment has no context, is detached or is being removed. The exit screen
     * is pushed onto the back stack with no data.
     */
    public void openExitScreen() {
        if (getContext() == null || !isAdded()
                || isRemoving()) return;
        ScreenNavigator.getInstance().showScreen(getActivity(),
                ScreenNavigator.SCREEN_EXIT,
                true,
                "exitScreen", null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        settingsButton = view.findViewById(R.id.settings_home);
        settingsButton.setOnClickListener(clickListener);

        backButton = view.findViewById(R.id.ivBackButton);
        continueGameText = view.findViewById(R.id.continue_game);
        continueGameBg = view.findViewById(R.id.continue_game_bg);

        liveMatchButton = view.findViewById(R.id.live_match);
        skinsButton = view.findViewById(R.id.skins_btn);

        // The host is cast to MainActivity, so this screen must be hosted there or the cast
        // throws.
        MainActivity activity = (MainActivity) getContext();
        // This block runs only while the flag l is set, and it clears that flag afterwards. Any
        // exception is printed and view setup continues.
        if (activity.gravView != null && activity.gravView.l) {
            try {
                activity.gravView.setVisibility(View.VISIBLE);
                GravView gravView = activity.gravView;
                gravView.g = gravView.b(gravView.f = gravView.a(gravView.b.a(gravView.j, gravView.k)));
                gravView.a();
                gravView.b();
                gravView.l = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        homeRoot = view.findViewById(R.id.home_root);

        // Opens the other app when it is installed, otherwise its store page through a market URI.
        // A missing store app or any other failure is only printed.
        liveMatchButton.setOnClickListener(v ->  {
            Context context = getContext();
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("org.sample.boardgame");
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + "org.sample.boardgame"));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        skinsButton.setOnClickListener(v ->  {
            new BoardTokenDialog(getContext()).show();
        });

        continueGameBg.setOnClickListener(v ->  {
            // Rebuilds the game settings from stored preferences. The game mode defaults to 0, and
            // a null players string leaves that key out of the JSON.
            JSONObject data = new JSONObject();
            try {
                data.put("fromSavedGame", true);
                data.put("localGameMode",
                        PreferenceStore.getInstance().preferences.getInt("gameMode", 0));
                data.put("players",
                        PreferenceStore.getInstance().preferences.getString("players", null)
                );
            } catch (JSONException e) { e.printStackTrace(); }
            ScreenNavigator.getInstance().showScreen(getActivity(), ScreenNavigator.SCREEN_GAME, true,
                    "game", data.toString());
        });

        backButton.setOnClickListener(clickListener);

        // The continue text and its background appear only when the stored isGameSaved flag is
        // true.
        boolean saved = PreferenceStore.getInstance()
                .preferences.getBoolean("isGameSaved", false);

        continueGameText.setVisibility(saved ? View.VISIBLE : View.GONE);
        continueGameBg.setVisibility(saved ? View.VISIBLE : View.GONE);

        localModeParent = view.findViewById(R.id.local_mode_parent);
        computerModeParent = view.findViewById(R.id.computer_mode_parent);

        // Both mode buttons play the click animation first; navigation happens later in the
        // starter's onAnimationDone.
        computerModeParent.setOnClickListener(v ->  {
            playClickAnimation(computerModeParent, new ComputerModeStarter(this));
        });
        localModeParent.setOnClickListener(v ->  {
            playClickAnimation(localModeParent, new NormalModeStarter(this));
        });
        View reviewDialog = view.findViewById(R.id.review_dialog);
        // absorbs clicks
        reviewDialog.setOnClickListener(v ->  {});
    }

    @Override public void onResume() {
        super.onResume();
        SoundManager.getInstance().playBackgroundMusic(getActivity());

        // A new animator is built on each call. It pulses the continue text between 1.0 and 0.8
        // until the screen pauses.
        pulseAnimator = ValueAnimator.ofFloat(PULSE_INITIAL_VALUE, PULSE_TARGET_VALUE);
        pulseAnimator.addUpdateListener(new ScaleUpdateListener(this));
        // The float duration becomes 1000 ms. With REVERSE, each full shrink-and-grow cycle takes
        // two seconds.
        pulseAnimator.setDuration((long) PULSE_DURATION);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.start();
    }

    @Override public void onStart() {
        super.onStart();
    }

    /**
     * Music is paused on stop, on view destruction and on pause, so leaving the screen in any of
     * these ways silences it.
     */
    @Override public void onStop() {
        super.onStop();
        SoundManager.getInstance().pauseBackgroundMusic();
    }

    /**
     * Dialogs are dismissed together with the view, so none stays shown after the home view is
     * gone.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        SoundManager.getInstance().pauseBackgroundMusic();
        dismissGameDialog();
        dismissSettingsDialog();
    }

    @Override public void onPause() {
        super.onPause();
        SoundManager.getInstance().pauseBackgroundMusic();
        if (pulseAnimator != null) {
            // Stops the endless pulse; resuming builds a new one.
            pulseAnimator.cancel();
            pulseAnimator.removeAllListeners();
        }
        // Clears any view animation left on the continue text; the scale last set by the animator
        // is kept.
        if (continueGameText != null) {
            continueGameText.clearAnimation();
        }
    }
}
