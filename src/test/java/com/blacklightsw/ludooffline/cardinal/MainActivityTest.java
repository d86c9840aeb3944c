package com.blacklightsw.ludooffline.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.AppTestSupport;
import app.ads.AdHandler;
import app.game.ui.ScreenNavigator;
import app.ludo.ui.SoundManager;
import com.bsw.games.ludo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start shows the home screen with its controls, the banner area and the background. */
    @Test
    public void startShowsHomeScreen() {
        MainActivity activity = AppTestSupport.startApp();

        assertNotNull(LudoApp.appContext);
        assertTrue(ScreenNavigator.getInstance().enabled);
        assertNotNull(activity.gravView);
        assertNotNull(activity.findViewById(R.id.ad_layout));
        // The banner and the exit banner are each served under their own ad unit.
        AdHandler ads = AdHandler.instance;
        assertEquals(ads.bannerAdId, ads.bannerAd.getAdUnitId());
        assertEquals(ads.exitAdId, ads.exitBannerAd.getAdUnitId());
        assertTrue(SoundManager.getInstance().musicPlayer.isPlaying());
        int[] controls = {R.id.local_mode_parent, R.id.computer_mode_parent, R.id.settings_home,
                R.id.skins_btn, R.id.live_match, R.id.ivBackButton};
        for (int id : controls) {
            View control = activity.findViewById(id);
            assertNotNull(control);
            assertEquals(View.VISIBLE, control.getVisibility());
        }
        // No game is saved, so continue stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.continue_game_bg).getVisibility());
    }
}
