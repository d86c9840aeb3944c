/*
 * Presents sound, music and haptic toggles, plus language, feedback and close actions. Each switch
 * is stored in PreferenceStore, and its state is shown with an on or off icon. Taps go through one
 * shared click listener, which reaches the hosting HomeFragment through the listener field and
 * then refreshes the icon on the fragment's own settingsDialog; the listener field must be a
 * SettingsDialogListener. The context is held through a weak reference that is cleared on dismiss,
 * after which the update methods do nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.ui.HomeFragment;
import app.game.ui.SettingsDialogListener;
import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;

import com.bsw.games.ludo.R;

import java.lang.ref.WeakReference;

public class SettingsDialog extends Dialog {
    /**
     * With this left null, every toggle, language and feedback tap is ignored, while the close
     * button still works.
     */
    public SettingsListener listener;

    /**
     * The reference is weak so the dialog does not keep its context alive, and it is read through
     * get() at each use.
     */
    public final WeakReference<Context> contextRef;

    public SettingsDialog(Context context) {
        super(context, R.style.SlidingDialog);
        contextRef = new WeakReference<>(context);
        // After dismissal, the update methods find no context and leave the icons unchanged.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context != null) {
                    SoundManager.getInstance();
                }
                contextRef.clear();
            }
        });
    }

    public interface SettingsListener {

    }

    public ImageView soundToggle, musicToggle, hapticToggle;


    /**
     * The haptic preference is read without a context, but the icon is still updated only while
     * the context reference is alive.
     */
    public void updateHapticToggle() {
        Context context = contextRef.get();

        if (hapticToggle != null && context != null) {
            if (PreferenceStore.getInstance().isHapticFeedbackEnabled()) {
                hapticToggle.setImageResource(R.drawable.toggle_on);
            } else {
                hapticToggle.setImageResource(R.drawable.toggle_off);
            }
        }
    }

    /**
     * Besides setting the icon, this starts background music when music is enabled and pauses it
     * otherwise, so every call applies the current music setting, including the call in onCreate.
     */
    public void updateMusicToggle() {
        Context context = contextRef.get();

        if (musicToggle != null && context != null) {
            if (PreferenceStore.getInstance().isMusicEnabled(context)) {
                musicToggle.setImageResource(R.drawable.toggle_on);
                SoundManager.getInstance().playBackgroundMusic(contextRef.get());
            } else {
                musicToggle.setImageResource(R.drawable.toggle_off);
                SoundManager.getInstance().pauseBackgroundMusic();
            }
        }
    }

    public void updateSoundToggle() {
        Context context = contextRef.get();

        if (soundToggle != null && context != null) {
            if (PreferenceStore.getInstance().isSoundEnabled(context)) {
                soundToggle.setImageResource(R.drawable.toggle_on);
            } else {
                soundToggle.setImageResource(R.drawable.toggle_off);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_settings);

        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views and handlers are bound only while the context reference is alive. Without it the
        // toggle fields stay null and the update calls below change nothing.
        if (contextRef.get() != null) {
            soundToggle = findViewById(R.id.sound_toggleButton);
            musicToggle = findViewById(R.id.music_toggleButton);
            hapticToggle = findViewById(R.id.hapticFeedback_toggleButton);

            findViewById(R.id.localeSelectorParent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings and game dialogs are dismissed before the language changes, and
                    // nothing happens unless the fragment is still attached to an activity.
                    if (listener != null) {
                        HomeFragment fragment = ((SettingsDialogListener) listener).fragment;
                        if (fragment.getActivity() != null) {
                            fragment.dismissSettingsDialog();
                            fragment.dismissGameDialog();
                            fragment.changeLanguage();
                        }
                    }
                }
            });
            findViewById(R.id.soundParent).setOnClickListener(clickListener);
            findViewById(R.id.musicParent).setOnClickListener(clickListener);
            findViewById(R.id.feedbackParent).setOnClickListener(clickListener);
            findViewById(R.id.close_settings).setOnClickListener(clickListener);
            findViewById(R.id.hapticFeedbackParent).setOnClickListener(clickListener);
        }

        updateSoundToggle();
        updateMusicToggle();
        updateHapticToggle();

        TextView versionView = findViewById(R.id.tvAppVersion);
        if (versionView != null) {
            versionView.setText(getContext().getString(R.string.app_version, "1.12"));
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps on views that are not visible are ignored.
            if (v.getVisibility() == View.VISIBLE) {
                SettingsDialog dialog = SettingsDialog.this;

                switch (v.getId()) {
                    case R.id.soundParent:
                        if (dialog.listener != null) {
                            SettingsDialogListener listener = (SettingsDialogListener) dialog.listener;
                            if (listener.fragment.getContext() != null) {
                                // The new value is the opposite of the stored one, so each tap
                                // flips it. The icon refreshed belongs to the fragment's
                                // settingsDialog, which may be null or a different instance from
                                // this one.
                                PreferenceStore.getInstance().setSoundEnabled(!PreferenceStore.getInstance().isSoundEnabled(listener.fragment.getContext()), listener.fragment.getContext());
                                SettingsDialog settingsDialog = listener.fragment.settingsDialog;
                                if (settingsDialog != null) {
                                    settingsDialog.updateSoundToggle();
                                }
                            }
                        }
                        break;
                    case R.id.musicParent:
                        if (dialog.listener != null) {
                            SettingsDialogListener listener = (SettingsDialogListener) dialog.listener;
                            if (listener.fragment.getContext() != null) {
                                PreferenceStore.getInstance().setMusicEnabled(!PreferenceStore.getInstance().isMusicEnabled(listener.fragment.getContext()), listener.fragment.getContext());
                                SettingsDialog settingsDialog = listener.fragment.settingsDialog;
                                if (settingsDialog != null) {
                                    settingsDialog.updateMusicToggle();
                                }
                            }
                        }
                        break;
                    case R.id.hapticFeedbackParent:
                        if (dialog.listener != null) {
                            SettingsDialogListener listener = (SettingsDialogListener) dialog.listener;
                            // Unlike the sound and music cases, there is no check that the
                            // fragment is attached, because the haptic preference is read and
                            // written without a context.
                            PreferenceStore.getInstance().setHapticFeedbackEnabled(!PreferenceStore.getInstance().isHapticFeedbackEnabled());
                            SettingsDialog settingsDialog = listener.fragment.settingsDialog;
                            if (settingsDialog != null) {
                                settingsDialog.updateHapticToggle();
                            }
                        }
                        break;
                    case R.id.feedbackParent:
                        if (dialog.listener != null) {
                            SettingsDialogListener listener = (SettingsDialogListener) dialog.listener;
                            if (listener.fragment.getContext() != null) {
                                // The settings dialog is closed first, and then feedback is sent
                                // with the fragment's context and a null second argument.
                                listener.fragment.dismissSettingsDialog();
                                app.util.AppUtils.sendFeedback(listener.fragment.getContext(), null);
                            }
                        }
                        break;
                    case R.id.close_settings:
                        SoundManager.getInstance().playButtonTap(dialog.getContext());
                        // cancel also dismisses the dialog, so the dismiss listener set in the
                        // constructor clears the context reference.
                        dialog.cancel();
                        break;
                }
            }
        }
    };
}
