/*
 * Robolectric tests drive the skins dialog from the home screen. Each test starts the app afresh,
 * opens the dialog by clicking the skins button and idling the main looper, then clicks board or
 * token entries and checks the ticks, the locks and the values in PreferenceStore. A locked entry
 * opens a WatchAdDialog. Its watch button shows a toast when offline, or loads a rewarded ad;
 * RewardedAd.servedForTest decides whether a reward arrives. Unlock times are stored as
 * "yyyy-MM-dd HH:mm:ss" strings under indexed keys, and isSlotAvailable judges them against the
 * current time.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppTestSupport;
import app.ads.AdHandler;
import app.game.ui.GameScreenTest;
import app.ludo.ui.PlayerTokenIds;
import app.ludo.ui.PreferenceStore;

import com.google.android.gms.ads.rewarded.RewardedAd;

import com.blacklightsw.ludooffline.cardinal.MainActivity;
import com.bsw.games.ludo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Skins and their unlock by a reward ad, reached from the home screen's skins button. */
@RunWith(RobolectricTestRunner.class)
public class BoardTokenDialogTest {

    /**
     * RewardedAd.servedForTest is static, and Robolectric keeps statics between tests, so it is
     * reset here to keep a served ad from reaching the next test.
     */
    @After
    public void noAds() {
        RewardedAd.servedForTest = false;
    }

    /**
     * The click only posts its work, so the looper is idled before the newest dialog is taken as
     * the skins dialog.
     */
    private static BoardTokenDialog openSkins(MainActivity activity) {
        activity.findViewById(R.id.skins_btn).performClick();
        AppTestSupport.idle();
        return (BoardTokenDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The toast uses a custom view, so its message is read from the R.id.text_toast view inside
     * it.
     */
    private static String toastText() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast);
        return text.getText().toString();
    }

    /** Free boards and token sets are picked, saved and shown picked on the next open. */
    @Test
    public void freePickIsSavedAndShown() {
        MainActivity activity = AppTestSupport.startApp();
        BoardTokenDialog dialog = openSkins(activity);
        // On a fresh start, board 3 is the one shown as picked.
        assertEquals(View.VISIBLE, dialog.board3Tick.getVisibility());

        dialog.findViewById(R.id.board_1_parent).performClick();
        dialog.findViewById(R.id.token_3_parent).performClick();
        assertEquals(1, PreferenceStore.getInstance().getSelectedGameBoard());
        assertEquals(3, PreferenceStore.getInstance().getSelectedGameToken());

        // Reopening builds a new dialog, so the ticks checked below come from the saved
        // preferences rather than from the old dialog's state.
        dialog.findViewById(R.id.close_exitDialog).performClick();
        dialog = openSkins(activity);
        assertEquals(View.VISIBLE, dialog.board1Tick.getVisibility());
        assertEquals(View.GONE, dialog.board3Tick.getVisibility());
        assertEquals(View.VISIBLE, dialog.token3Tick.getVisibility());
    }

    /** A locked item without a reward: offline a toast, online a load that fails; the item stays locked. */
    @Test
    public void lockedItemStaysLockedWithoutReward() {
        MainActivity activity = AppTestSupport.startApp();
        BoardTokenDialog dialog = openSkins(activity);
        dialog.findViewById(R.id.board_2_parent).performClick();
        WatchAdDialog watch = (WatchAdDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unlock_board), watch.headingView.getText().toString());

        // The online network info is kept so it can be restored later; a null active network sends
        // the watch button down the offline path.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        watch.watchButton.performClick();
        assertEquals(activity.getString(R.string.noInternetTitle), toastText());
        assertEquals(View.GONE, watch.progressView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        watch.watchButton.performClick();
        assertEquals(activity.getString(R.string.loadingAds), toastText());
        assertEquals(View.VISIBLE, watch.progressView.getVisibility());
        // Idling lets the ad load run to its end, and its failure handler runs.
        AppTestSupport.idle();
        // The stand-in serves no ad: the failure hides the progress, nothing is unlocked.
        assertEquals(View.GONE, watch.progressView.getVisibility());
        assertTrue(watch.isShowing());
        assertEquals(View.VISIBLE, dialog.board2Lock.getVisibility());
        // The selection stays on board 3, and no unlock time is written under the "board_2" key.
        assertEquals(3, PreferenceStore.getInstance().getSelectedGameBoard());
        assertNull(PreferenceStore.getInstance().preferences.getString("board_2", null));
    }

    /**
     * A reward the test makes the stand-in deliver unlocks the shown offer's token set and
     * selects it, for 48 hours in the skins and in the game; a closed offer stays locked.
     */
    @Test
    public void rewardUnlocksAndSelectsPendingItem() {
        MainActivity activity = AppTestSupport.startApp();
        BoardTokenDialog dialog = openSkins(activity);
        dialog.findViewById(R.id.board_2_parent).performClick();
        // The board 2 offer is shown and then closed without watching, so the reward that follows
        // must not go to board 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        RewardedAd.servedForTest = true;
        // every start asks for a reward ad
        AdHandler.getInstance(activity).loadRewardAd();
        // An ad is now served, but with no open offer the "board_2" key stays unset.
        AppTestSupport.idle();
        assertNull(PreferenceStore.getInstance().preferences.getString("board_2", null));

        dialog.findViewById(R.id.token_2_parent).performClick();
        WatchAdDialog watch = (WatchAdDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unlock_token), watch.headingView.getText().toString());
        // With an ad loaded, idling delivers the reward. The reward closes the offer, stores an
        // unlock time under "token_2" and selects token set 2.
        watch.watchButton.performClick();
        AppTestSupport.idle();

        assertFalse(watch.isShowing());
        assertNotNull(PreferenceStore.getInstance().preferences.getString("token_2", null));
        assertEquals(2, PreferenceStore.getInstance().getSelectedGameToken());
        assertEquals(View.INVISIBLE, dialog.token2Lock.getVisibility());
        assertEquals(View.VISIBLE, dialog.token2Tick.getVisibility());
        assertEquals(View.GONE, dialog.token5Tick.getVisibility());
        // Still unlocked when the skins are opened again.
        dialog.dismiss();
        dialog = openSkins(activity);
        assertEquals(View.INVISIBLE, dialog.token2Lock.getVisibility());
        // 49 hours on, a new game shows token set 5, the skins not opened first.
        dialog.dismiss();
        // A stored time 49 hours back is past the 48-hour limit, so the game opened next no longer
        // uses set 2; the red token's drawable shows which set is in use.
        PreferenceStore.getInstance().putIndexedString("token", 2, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 49 * 3600_000L)));
        GameScreenTest.openGame(activity, R.id.computer_mode_parent, R.id.count1, R.id.classic_parent);
        ImageView red = activity.findViewById(PlayerTokenIds.tokenViewIds[0][0]);
        assertEquals(R.drawable.token_red, shadowOf(red.getDrawable()).getCreatedFromResId());
    }

    /** An unlock lasts 48 hours; a stored time in the future counts as locked. */
    @Test
    public void unlockLastsFortyEightHours() {
        AppTestSupport.startApp();
        // Traced cases: 1 second and 47 hours ago fall within 48 hours and count as unlocked.
        // Exactly 48 hours counts as locked, so the limit is inclusive. One hour ahead also counts
        // as locked.
        long hour = 3600_000L;
        long now = System.currentTimeMillis();
        // With no time stored yet for board 2, isSlotAvailable returns true.
        assertTrue(BoardTokenDialog.isSlotAvailable("board", 2));
        assertFalse(lockedAt(now - 1000));
        assertFalse(lockedAt(now - 47 * hour));
        assertTrue(lockedAt(now - 48 * hour));
        assertTrue(lockedAt(now + hour));
    }

    /**
     * Writes the time in the stored format for board index 2, then returns isSlotAvailable, which
     * the assertions show is true whenever the item counts as locked.
     */
    private static boolean lockedAt(long time) {
        PreferenceStore.getInstance().putIndexedString("board", 2,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        return BoardTokenDialog.isSlotAvailable("board", 2);
    }
}
