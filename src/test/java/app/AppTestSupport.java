package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.AdHandler;
import app.game.ui.ScreenNavigator;
import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;
import app.ludo.ui.ToastHelper;

import com.blacklightsw.ludooffline.cardinal.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test support: Robolectric keeps static fields between tests of one sandbox, so the app's
 * singletons are dropped before each test, then the app is started as a user would.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Drops the singletons and starts MainActivity on its home screen. */
    public static MainActivity startApp() {
        PreferenceStore.instance = null;
        SoundManager.instance = null;
        ToastHelper.instance = null;
        ScreenNavigator.instance = null;
        AdHandler.instance = null;
        // The music player can start; a long duration keeps the looping music from flooding the
        // main looper with completion events.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what is posted on the main thread now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
