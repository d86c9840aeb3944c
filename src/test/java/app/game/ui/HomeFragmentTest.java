/*
 * Exercises the home screen's settings dialog, language picker, feedback mail, live-match link and
 * exit screen, all reached by taps. Dialogs are fetched with ShadowDialog.getLatestDialog right
 * after the tap that opens them. Started activities are popped from the application's shadow with
 * nextStarted. Every test changes the default locale or preference state through the app itself,
 * and the default locale is restored after each test.
 */
package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppTestSupport;
import app.ads.AdHandler;
import app.dialog.LanguageSelectorDialog;
import app.dialog.SettingsDialog;
import app.ludo.ui.LocaleHelper;
import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.cardinal.MainActivity;
import com.bsw.games.ludo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The home screen's settings, language, feedback, live match and exit jobs, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Captured when the test instance is built, before any language pick changes the default
     * locale.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    private static SettingsDialog openSettings(MainActivity activity) {
        activity.findViewById(R.id.settings_home).performClick();
        return (SettingsDialog) ShadowDialog.getLatestDialog();
    }

    private static int image(SettingsDialog dialog, int id) {
        // Returns the drawable resource id the image view was set from, to tell toggle_on from
        // toggle_off.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent nextStarted() {
        // Each call pops the next started intent, so one call reads the intent the last tap
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Sound, music and haptic toggles are saved and redrawn; music pauses and starts; version. */
    @Test
    public void settingsTogglesAreSavedAndRedrawn() {
        MainActivity activity = AppTestSupport.startApp();
        SettingsDialog dialog = openSettings(activity);
        PreferenceStore prefs = PreferenceStore.getInstance();
        assertEquals("Version 1.12", ((TextView) dialog.findViewById(R.id.tvAppVersion)).getText().toString());
        assertEquals(R.drawable.toggle_on, image(dialog, R.id.sound_toggleButton));

        // Sound, haptic and music each start on and flip off with one tap.
        dialog.findViewById(R.id.soundParent).performClick();
        dialog.findViewById(R.id.hapticFeedbackParent).performClick();
        dialog.findViewById(R.id.musicParent).performClick();
        assertFalse(prefs.isSoundEnabled(activity));
        assertFalse(prefs.isHapticFeedbackEnabled());
        assertFalse(prefs.isMusicEnabled(activity));
        assertEquals(R.drawable.toggle_off, image(dialog, R.id.sound_toggleButton));
        assertEquals(R.drawable.toggle_off, image(dialog, R.id.hapticFeedback_toggleButton));
        assertEquals(R.drawable.toggle_off, image(dialog, R.id.music_toggleButton));
        assertFalse(SoundManager.getInstance().musicPlayer.isPlaying());

        dialog.findViewById(R.id.musicParent).performClick();
        // Turning music back on starts the player, and the looper must run before it reports
        // playing.
        AppTestSupport.idle();
        assertTrue(prefs.isMusicEnabled(activity));
        assertEquals(R.drawable.toggle_on, image(dialog, R.id.music_toggleButton));
        assertTrue(SoundManager.getInstance().musicPlayer.isPlaying());

        dialog.findViewById(R.id.close_settings).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Languages are listed by name, the saved one marked; a pick saves it and recreates the app. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void languagePickIsSavedAndRecreatesTheApp() {
        MainActivity activity = AppTestSupport.startApp();
        // A one-element array lets the anonymous callback hand the newly created activity back to
        // the test.
        MainActivity[] created = new MainActivity[1];
        // The shared Callbacks class supplies empty methods for every other lifecycle event.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new InGameDialogsTest.Callbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
                created[0] = (MainActivity) a;
            }
        });
        openSettings(activity).findViewById(R.id.localeSelectorParent).performClick();
        LanguageSelectorDialog dialog = (LanguageSelectorDialog) ShadowDialog.getLatestDialog();
        AppTestSupport.idle();
        ViewGroup list = dialog.findViewById(R.id.localeList_languageActivity);
        Button english = null;
        Button french = null;
        // Ten languages in two columns, each name whole on at most two lines (native graphics
        // measure the text).
        assertEquals(10, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = (Button) list.getChildAt(i);
            assertTrue(button.getHeight() > 0 && button.getLineCount() <= 2);
            assertEquals(list.getChildAt(i % 2).getLeft(), button.getLeft());
            String name = button.getText().toString();
            if (name.equals("English")) english = button;
            if (name.equals("français")) french = button;
        }
        assertNotNull(french);
        // English is the saved language when the test starts, so its row begins marked.
        assertTrue(english.isSelected());

        french.performClick();
        AppTestSupport.idle();
        assertEquals("fr", LocaleHelper.getSavedLocale(activity).getLanguage());
        // The rows are bound anew: the pick is marked, the old choice no longer.
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = (Button) list.getChildAt(i);
            String name = button.getText().toString();
            if (name.equals("English") || name.equals("français")) {
                assertEquals(name.equals("français"), button.isSelected());
            }
        }
        // A pick recreates the activity, so the original one is destroyed.
        assertTrue(activity.isDestroyed());
        // The recreated screen is in French and holds the banner; another start recreates nothing.
        MainActivity recreated = created[0];
        assertEquals("Continuer", ((TextView) recreated.findViewById(R.id.continue_game)).getText().toString());
        // The banner view is moved into the recreated screen's ad layout.
        assertSame(recreated.findViewById(R.id.ad_layout), AdHandler.instance.bannerAd.getParent());
        // A further start must not set off another recreation, so both activities stay alive.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        assertFalse(recreated.isDestroyed() || second.isDestroyed());
    }

    /** The settings' feedback row starts an e-mail. */
    @Test
    public void feedbackStartsEmail() {
        MainActivity activity = AppTestSupport.startApp();
        SettingsDialog dialog = openSettings(activity);
        dialog.findViewById(R.id.feedbackParent).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        // Starting the mail closes the settings dialog.
        assertFalse(dialog.isShowing());
    }

    /** Live match opens the other app's store page when it is not installed. */
    @Test
    public void liveMatchOpensStorePage() {
        MainActivity activity = AppTestSupport.startApp();
        activity.findViewById(R.id.live_match).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=org.sample.boardgame", intent.getDataString());
    }

    /** Back shows the exit screen with the exit banner; "no" returns home (twice); exit finishes. */
    @Test
    public void exitScreenReturnsHomeOrFinishes() {
        // Frames come only as the test's time goes on (a frame a step), so the home's pulse runs on
        // while it shows.
        ShadowChoreographer.setPaused(true);
        // Paused here, before the app starts, the choreographer delivers a frame only as the
        // looper's clock steps, so the pulse animator stays running while home shows.
        MainActivity activity = AppTestSupport.startApp();
        for (int i = 0; i < 2; i++) {
            // The shown home pulses; once hidden its pulse stops, and the home shown again pulses anew.
            ValueAnimator pulse = ((HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home")).pulseAnimator;
            assertTrue(pulse.isRunning());
            activity.findViewById(R.id.ivBackButton).performClick();
            // 20 ms lets the switch to the exit screen happen.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            assertFalse(pulse.isRunning());
            ViewGroup banner = activity.findViewById(R.id.rectangular_exit_ad_layout);
            assertNotNull(banner);
            // The exit banner holds one child: the ad view placed into it.
            assertEquals(1, banner.getChildCount());
            activity.findViewById(R.id.no_exitScreen).performClick();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home").isAdded());
            // After "no" the exit screen is gone, since its button can no longer be found.
            assertNull(activity.findViewById(R.id.no_exitScreen));
        }
        assertTrue(((HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home")).pulseAnimator.isRunning());
        // After two round trips by the on-screen back button, the third visit comes from the
        // system back press.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.exit_exitScreen).performClick();
        // "Exit" finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
