/*
 * Shows a sliding settings panel whose rows toggle sound, music, shake detection and haptic
 * feedback, pick one of three token speeds, open a language picker or start feedback. Each toggle
 * row flips a flag in the shared PreferenceStore singleton and then redraws its own on/off image
 * from the stored value, so the image follows the preference rather than the click. The click
 * handler reaches the game screen by casting callback to DialogCallbackHolder, so callback must
 * hold such a holder before any row is tapped. A normal dismissal tells the owning GameFragment
 * that no dialog is open and resumes its pending turn. The language row skips that hand-back and
 * opens LanguageSelectorDialog instead.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.game.ui.DialogCallbackHolder;
import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;

import com.bsw.games.ludo.R;

import java.lang.ref.WeakReference;

import app.util.AppUtils;
import app.game.ui.GameFragment;

public class GameSettingsDialog extends Dialog {
    /**
     * Declares no methods; the click handler and dismiss() cast it to DialogCallbackHolder to
     * reach the fragment and the dialog.
     */
    public interface Callback {
    }

    /**
     * Held weakly and cleared on every dismissal; the sound, music and haptic update methods do
     * nothing once it is cleared, so after dismissal their images stay as they were.
     */
    public final WeakReference<Context> contextRef;
    public Callback callback;
    public ImageView soundToggle, musicToggle, shakeToggle, hapticToggle;
    public RadioButton slowRadio, normalRadio, fastRadio;
    /**
     * When false, dismiss() leaves the fragment's dialogShowing flag and pending turn untouched;
     * the language row clears it so the game stays paused while the next dialog takes over.
     */
    public boolean restoreOnDismiss = true;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps on rows that are invisible or gone are ignored, so a layout can hide a row
            // without removing its listener.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }

            switch (view.getId()) {
                case R.id.close_settings:
                    dismiss();
                    break;
                // Dismisses the holder's dialog with restoreOnDismiss still true, so the fragment
                // resumes, then passes the fragment's context to the feedback sender.
                case R.id.feedbackParent: {
                    DialogCallbackHolder holder = (DialogCallbackHolder) callback;
                    holder.dialog.dismiss();
                    AppUtils.sendFeedback(holder.fragment.getContext(), null);
                    break;
                }
                case R.id.hapticFeedbackParent: {
                    if (callback != null) {
                        DialogCallbackHolder holder = (DialogCallbackHolder) callback;
                        // The stored flag is flipped before the redraw: if haptics were on, the
                        // flag becomes false and updateHapticToggle then shows toggle_off.
                        PreferenceStore.getInstance().setHapticFeedbackEnabled(!PreferenceStore.getInstance().isHapticFeedbackEnabled());
                        GameSettingsDialog dialog = holder.dialog;
                        if (dialog != null) {
                            dialog.updateHapticToggle();
                        }
                    }
                    break;
                }
                // Order matters: restoreOnDismiss is cleared before dismiss() so no pending turn
                // resumes between the two dialogs, the fragment routes the new dialog's dismissal
                // to onLanguageDialogDismissed, and dialogShowing is set true again after show().
                case R.id.localeSelectorParent: {
                    DialogCallbackHolder holder = (DialogCallbackHolder) callback;
                    if (holder.fragment.getContext() != null) {
                        GameSettingsDialog dialog = holder.dialog;
                        dialog.restoreOnDismiss = false;
                        dialog.dismiss();
                        holder.fragment.prepareForDialog();
                        GameFragment fragment = holder.fragment;
                        if (fragment.getContext() != null) {
                            fragment.prepareForDialog();
                            (fragment.languageDialog = new LanguageSelectorDialog(fragment.getContext(), R.style.SlidingDialog)).dismissListener =
                                    dialogInterface -> fragment.onLanguageDialogDismissed(dialogInterface);
                            fragment.languageDialog.show();
                            fragment.dialogShowing = true;
                        }
                    }
                    break;
                }
                case R.id.musicParent: {
                    DialogCallbackHolder holder = (DialogCallbackHolder) callback;
                    if (holder.fragment.getContext() != null) {
                        PreferenceStore store = PreferenceStore.getInstance();
                        Context context = holder.fragment.getContext();
                        // The new value is the negation of the current one, stored under the key
                        // named by the musicState string resource; apply() updates the in-memory
                        // preferences at once and writes to disk later, so updateMusicToggle right
                        // after sees the new value.
                        boolean musicOn = !PreferenceStore.getInstance().isMusicEnabled(holder.fragment.getContext());
                        store.preferences.edit().putBoolean(context.getString(R.string.musicState), musicOn).apply();
                        GameSettingsDialog dialog = holder.dialog;
                        if (dialog != null) {
                            dialog.updateMusicToggle();
                        }
                    }
                    break;
                }
                case R.id.shake_parent: {
                    DialogCallbackHolder holder = (DialogCallbackHolder) callback;
                    if (holder.fragment.getContext() != null) {
                        PreferenceStore store = PreferenceStore.getInstance();
                        // Same flip-and-store pattern under a literal key; the flag is then read
                        // back so the detector is started on the fragment's sensor manager only
                        // when shaking is now on.
                        boolean shakeOn = !PreferenceStore.getInstance().isShakeEnabled();
                        store.preferences.edit().putBoolean("shakeDevic", shakeOn).apply();
                        holder.dialog.updateShakeToggle();
                        boolean enabled = PreferenceStore.getInstance().isShakeEnabled();
                        GameFragment fragment = holder.fragment;
                        if (enabled) {
                            fragment.shakeDetector.start(fragment.sensorManager);
                        } else {
                            // stop listening for shakes; a repeated stop does nothing
                            fragment.shakeDetector.stop();
                        }
                    }
                    break;
                }
                case R.id.soundParent: {
                    DialogCallbackHolder holder = (DialogCallbackHolder) callback;
                    if (holder.fragment.getContext() != null) {
                        PreferenceStore store = PreferenceStore.getInstance();
                        Context context = holder.fragment.getContext();
                        // Same pattern as music, keyed by the soundState string resource.
                        boolean soundOn = !PreferenceStore.getInstance().isSoundEnabled(holder.fragment.getContext());
                        store.preferences.edit().putBoolean(context.getString(R.string.soundState), soundOn).apply();
                        GameSettingsDialog dialog = holder.dialog;
                        if (dialog != null) {
                            dialog.updateSoundToggle();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public GameSettingsDialog(Context context) {
        super(context, R.style.SlidingDialog);
        contextRef = new WeakReference<>(context);
        // The listener runs on every dismissal and clears contextRef, which disables the
        // context-checked update methods from then on.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (context != null) {
                    SoundManager.getInstance();
                }

                contextRef.clear();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_settings);

        // Window attributes are set after setContentView so the panel spans the screen width and
        // is only as tall as its content; any failure is printed and the theme's size is kept.
        try {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params != null) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        slowRadio = findViewById(R.id.slow_radio);
        normalRadio = findViewById(R.id.normal_radio);
        fastRadio = findViewById(R.id.fast_radio);

        soundToggle = findViewById(R.id.sound_toggleButton);
        musicToggle = findViewById(R.id.music_toggleButton);
        shakeToggle = findViewById(R.id.shake_toggleButton);
        hapticToggle = findViewById(R.id.hapticFeedback_toggleButton);

        // Speed is stored as 1, 2 or 3, with 2 when nothing is stored; any other value, such as 7,
        // falls to the default branch and checks the fast button.
        int speed = PreferenceStore.getInstance().preferences.getInt("tokenSpeed", 2);
        RadioButton radio;
        switch (speed) {
            case 1:
                radio = slowRadio;
                break;
            case 2:
                radio = normalRadio;
                break;
            default:
                radio = fastRadio;
                break;
        }

        radio.setChecked(true);

        // These run after the views are looked up because each update method does nothing while
        // its view is null.
        updateShakeToggle();
        updateSoundToggle();
        updateMusicToggle();
        updateHapticToggle();

        // Every row shares one listener, which picks its action by the clicked view's id.
        findViewById(R.id.shake_parent).setOnClickListener(this.clickListener);

        findViewById(R.id.close_settings).setOnClickListener(this.clickListener);

        findViewById(R.id.soundParent).setOnClickListener(this.clickListener);
        findViewById(R.id.musicParent).setOnClickListener(this.clickListener);
        findViewById(R.id.localeSelectorParent).setOnClickListener(this.clickListener);
        findViewById(R.id.feedbackParent).setOnClickListener(this.clickListener);
        findViewById(R.id.hapticFeedbackParent).setOnClickListener(this.clickListener);

        // Radio clicks bypass clickListener and go to onSpeedSelected, which stores the chosen
        // speed.
        slowRadio.setOnClickListener(this::onSpeedSelected);
        normalRadio.setOnClickListener(this::onSpeedSelected);
        fastRadio.setOnClickListener(this::onSpeedSelected);

        TextView appVersion = findViewById(R.id.tvAppVersion);

        if (appVersion != null) {
            appVersion.setText(getContext().getString(R.string.app_version, "1.12"));
        }

        // Button tint lists exist only from API 21, so older devices keep the default radio
        // colour; the state list maps unchecked to white and checked to green, and invalidate
        // forces each button to redraw with it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked}  // checked
            };

            int[] colors = new int[]{
                    Color.WHITE,
                    Color.GREEN
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);

            slowRadio.setButtonTintList(colorStateList);
            slowRadio.invalidate();
            normalRadio.setButtonTintList(colorStateList);
            normalRadio.invalidate();
            fastRadio.setButtonTintList(colorStateList);
            fastRadio.invalidate();

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // With no callback the dialog simply closes; otherwise, unless the language row cleared
        // restoreOnDismiss, the fragment is told no dialog is open and resumes the turn that
        // waited on it.
        if (this.restoreOnDismiss && callback != null) {
            ((DialogCallbackHolder) callback).fragment.dialogShowing = false;
            ((DialogCallbackHolder) callback).fragment.resumePendingTurn();
        }
    }

    public void updateHapticToggle() {
        Context context = contextRef.get();
        if (this.hapticToggle != null && context != null) {
            this.hapticToggle.setImageResource(PreferenceStore.getInstance().isHapticFeedbackEnabled() ? R.drawable.toggle_on : R.drawable.toggle_off);
        }
    }

    /**
     * Maps the clicked button to the stored speed, fast 3, normal 2 and slow 1, the same values
     * onCreate reads back; a click that leaves the button unchecked stores nothing.
     */
    public void onSpeedSelected(View view) {
        RadioButton button = (RadioButton) view;
        boolean checked = button.isChecked();

        switch (view.getId()) {
            case R.id.fast_radio:
                if (checked) {
                    PreferenceStore.getInstance().setTokenSpeed(3);
                }
                break;
            case R.id.normal_radio:
                if (checked) {
                    PreferenceStore.getInstance().setTokenSpeed(2);
                }
                break;
            case R.id.slow_radio:
                if (checked) {
                    PreferenceStore.getInstance().setTokenSpeed(1);
                }
                break;
        }
    }

    public void updateMusicToggle() {
        Context context = contextRef.get();
        if (this.musicToggle != null && context != null) {
            this.musicToggle.setImageResource(PreferenceStore.getInstance().isMusicEnabled(context) ? R.drawable.toggle_on : R.drawable.toggle_off);
        }
    }

    /**
     * Unlike the other update methods it does not check contextRef, so it still redraws after the
     * dialog has been dismissed.
     */
    public void updateShakeToggle() {
        if (this.shakeToggle != null) {
            this.shakeToggle.setImageResource(PreferenceStore.getInstance().isShakeEnabled() ? R.drawable.toggle_on : R.drawable.toggle_off);
        }
    }

    public void updateSoundToggle() {
        Context context = contextRef.get();
        if (this.soundToggle != null && context != null) {
            this.soundToggle.setImageResource(PreferenceStore.getInstance().isSoundEnabled(context) ? R.drawable.toggle_on : R.drawable.toggle_off);
        }
    }
}
