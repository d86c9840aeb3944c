/*
 * Lets the user pick one of four boards and one of five tokens. Some of these stay locked until a
 * rewarded ad is watched, and then open for 48 hours. Selections and unlock times live in
 * PreferenceStore. selectBoard and selectToken store the choice, onRewardEarned stores the current
 * time for the item in pendingSelection, and isSlotAvailable compares that time with now. Tapping
 * a locked item opens a WatchAdDialog, whose callbacks come back through unlockListener. A reward
 * ends in updateLocks, which first clears stale unlock times through resetExpiredUnlocks and then
 * redraws the locks and highlights.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.ads.AdHandler;
import app.ludo.ui.PreferenceStore;

import com.bsw.games.ludo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BoardTokenDialog extends Dialog {

    /**
     * Key prefixes for stored unlock times. isSlotAvailable joins a prefix to the item number with
     * an underscore, so "board" and 2 give "board_2".
     */
    public static String boardKey = "board";
    public static String tokenKey = "token";

    public ImageView board1Background, board2Background, board3Background, board4Background;
    public ImageView board1Tick, board2Tick, board3Tick, board4Tick;
    public ImageView token1Tick, token2Tick, token3Tick, token4Tick, token5Tick;

    /**
     * Root views whose background carries the token selection border. Boards use separate
     * background images for their highlight instead.
     */
    public View token1Root, token2Root, token3Root, token4Root, token5Root;

    public View board1Parent, board2Parent, board3Parent, board4Parent;
    public View token1Parent, token2Parent, token3Parent, token4Parent, token5Parent;

    public View closeButton;
    /**
     * Only boards 2 and 4 and tokens 1, 2 and 4 have locks, so the others always select directly.
     * The click handler checks whether a lock is visible to choose between opening the ad offer
     * and selecting the item.
     */
    public View board2Lock, board4Lock;
    public View token1Lock, token2Lock, token4Lock;
    /**
     * The item waiting for a reward: 2 or 4 for a board, or the token number plus 4. So 5, 6 and 8
     * stand for tokens 1, 2 and 4.
     */
    public int pendingSelection;
    /**
     * The offer most recently opened by showUnlockDialog. The reward callbacks check whether it is
     * still showing.
     */
    public WatchAdDialog watchAdDialog;
    public UnlockListener unlockListener = new UnlockListener() {
        @Override
        public void onRewardLoaded() {
            // Only the offer being shown takes a loaded ad: a closed one stays closed.
            if (!watchAdDialog.isShowing()) {
                return;
            }
            // The loaded reward ad takes the watch dialog's place.
            watchAdDialog.dismiss();
            AdHandler.getInstance(getOwnerActivity()).showRewardAd();
        }

        @Override
        public void onRewardLoadFailed(int errorCode) {
            if (!watchAdDialog.isShowing()) {
                return;
            }
            // A failed load only hides the progress indicator. The offer stays open and
            // pendingSelection is kept.
            watchAdDialog.progressView.setVisibility(View.GONE);
        }

        /**
         * The reward unlocks the pending item for 48 hours from now and selects it.
         */
        @Override
        public void onRewardEarned() {
            // Values above 4 encode tokens. For example, pendingSelection 6 stores the time for
            // token 2 and selects token 2, while 2 stores it for board 2 and selects that board.
            if (pendingSelection > 4) {
                PreferenceStore.getInstance().putIndexedString(tokenKey, pendingSelection - 4, currentTimestamp());
                PreferenceStore.getInstance().setSelectedGameToken(pendingSelection - 4);
            } else {
                PreferenceStore.getInstance().putIndexedString(boardKey, pendingSelection, currentTimestamp());
                PreferenceStore.getInstance().setSelectedGameBoard(pendingSelection);
            }
            // Redraws the screen so the item just unlocked loses its lock and carries the new
            // highlight.
            updateLocks();
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.board_1_parent:
                    // Board 1 has no lock, like board 3 and tokens 3 and 5, so its tap always
                    // selects.
                    selectBoard(1);
                    return;
                case R.id.board_2_parent:
                    if (board2Lock.getVisibility() == View.VISIBLE) {
                        // showUnlockDialog gets 1 for boards and 2 for tokens. pendingSelection is
                        // set just after the offer is shown, and onRewardEarned reads it later.
                        showUnlockDialog(1);
                        pendingSelection = 2;
                        return;
                    }
                    selectBoard(2);
                    return;
                case R.id.board_3_parent:
                    selectBoard(3);
                    return;
                case R.id.board_4_parent:
                    if (board4Lock.getVisibility() == View.VISIBLE) {
                        showUnlockDialog(1);
                        pendingSelection = 4;
                        return;
                    }
                    selectBoard(4);
                    return;
                case R.id.close_exitDialog:
                    BoardTokenDialog.this.dismiss();
                    return;
                case R.id.token_1_parent:
                    if (token1Lock.getVisibility() == View.VISIBLE) {
                        showUnlockDialog(2);
                        pendingSelection = 5;
                        return;
                    }
                    selectToken(1);
                    return;
                case R.id.token_2_parent:
                    if (token2Lock.getVisibility() == View.VISIBLE) {
                        showUnlockDialog(2);
                        pendingSelection = 6;
                        return;
                    }
                    selectToken(2);
                    return;
                case R.id.token_3_parent:
                    selectToken(3);
                    return;
                case R.id.token_4_parent:
                    if (token4Lock.getVisibility() == View.VISIBLE) {
                        showUnlockDialog(2);
                        pendingSelection = 8;
                        return;
                    }
                    selectToken(4);
                    return;
                case R.id.token_5_parent:
                    selectToken(5);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Views are only looked up in onCreate, so the select and lock methods need the dialog to be
     * created first.
     */
    public BoardTokenDialog(Context context) {
        super(context, R.style.SlidingDialog);
    }

    /**
     * Hides every board highlight and tick, then shows the one for type. Any type other than 1, 2
     * or 3 highlights board 4, but the stored selection is type as passed.
     */
    public final void selectBoard(int type) {
        this.board1Background.setVisibility(View.GONE);
        this.board2Background.setVisibility(View.GONE);
        this.board3Background.setVisibility(View.GONE);
        this.board4Background.setVisibility(View.GONE);

        board1Tick.setVisibility(View.GONE);
        board2Tick.setVisibility(View.GONE);
        board3Tick.setVisibility(View.GONE);
        board4Tick.setVisibility(View.GONE);

        if (type == 1) {
            board1Background.setVisibility(View.VISIBLE);
            this.board1Tick.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            board2Background.setVisibility(View.VISIBLE);
            board2Tick.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            board3Background.setVisibility(View.VISIBLE);
            board3Tick.setVisibility(View.VISIBLE);
        } else {
            board4Background.setVisibility(View.VISIBLE);
            board4Tick.setVisibility(View.VISIBLE);
        }
        // Each call writes the choice to the store, including the calls that updateLocks makes to
        // redraw.
        PreferenceStore.getInstance().setSelectedGameBoard(type);
    }

    /**
     * Clears every token border and tick, then marks one. Types outside 1 to 4 mark token 5, and
     * type is stored unchanged.
     */
    public final void selectToken(int type) {
        this.token1Root.setBackground(null);
        this.token2Root.setBackground(null);
        this.token3Root.setBackground(null);
        this.token4Root.setBackground(null);
        this.token5Root.setBackground(null);

        this.token1Tick.setVisibility(View.GONE);
        this.token2Tick.setVisibility(View.GONE);
        this.token3Tick.setVisibility(View.GONE);
        this.token4Tick.setVisibility(View.GONE);
        this.token5Tick.setVisibility(View.GONE);

        if (type == 1) {
            this.token1Root.setBackgroundResource(R.drawable.green_bg_border);
            this.token1Tick.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            this.token2Root.setBackgroundResource(R.drawable.green_bg_border);
            this.token2Tick.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            this.token3Root.setBackgroundResource(R.drawable.green_bg_border);
            this.token3Tick.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            this.token4Root.setBackgroundResource(R.drawable.green_bg_border);
            this.token4Tick.setVisibility(View.VISIBLE);
        } else {
            this.token5Root.setBackgroundResource(R.drawable.green_bg_border);
            this.token5Tick.setVisibility(View.VISIBLE);
        }
        PreferenceStore.getInstance().setSelectedGameToken(type);
    }

    /**
     * Creates a new WatchAdDialog on each call and replaces the field, so the callbacks are
     * checked against the latest offer.
     */
    public final void showUnlockDialog(int type) {
        watchAdDialog = new WatchAdDialog(getContext(), type);
        watchAdDialog.listener = unlockListener;
        watchAdDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_board_token_selection);
        // Full width with height wrapping its content. Any failure here is only logged.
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
        // Every view must be bound before updateLocks runs at the end, since it toggles the locks
        // and calls selectBoard and selectToken on these views.
        this.board1Parent = findViewById(R.id.board_1_parent);
        this.board2Parent = findViewById(R.id.board_2_parent);
        this.board3Parent = findViewById(R.id.board_3_parent);
        this.board4Parent = findViewById(R.id.board_4_parent);

        this.token1Parent = findViewById(R.id.token_1_parent);
        this.token2Parent = findViewById(R.id.token_2_parent);
        this.token3Parent = findViewById(R.id.token_3_parent);
        this.token4Parent = findViewById(R.id.token_4_parent);
        this.token5Parent = findViewById(R.id.token_5_parent);


        this.token1Root = findViewById(R.id.token1_root);
        this.token2Root = findViewById(R.id.token2_root);
        this.token3Root = findViewById(R.id.token3_root);
        this.token4Root = findViewById(R.id.token4_root);
        this.token5Root = findViewById(R.id.token5_root);

        this.board1Background = findViewById(R.id.board_1_bg);
        this.board2Background = findViewById(R.id.board_2_bg);
        this.board3Background = findViewById(R.id.board_3_bg);
        this.board4Background = findViewById(R.id.board_4_bg);

        this.board1Tick = findViewById(R.id.board_1_tick);
        this.board2Tick = findViewById(R.id.board_2_tick);
        this.board3Tick = findViewById(R.id.board_3_tick);
        this.board4Tick = findViewById(R.id.board_4_tick);

        this.token1Tick = findViewById(R.id.token1_tick);
        this.token2Tick = findViewById(R.id.token2_tick);
        this.token3Tick = findViewById(R.id.token3_tick);
        this.token4Tick = findViewById(R.id.token4_tick);
        this.token5Tick = findViewById(R.id.token5_tick);

        this.closeButton = findViewById(R.id.close_exitDialog);
        this.board2Lock = findViewById(R.id.board_2_lock_parent);
        this.board4Lock = findViewById(R.id.board_4_lock_parent);
        this.token1Lock = findViewById(R.id.token_1_lock_parent);
        this.token2Lock = findViewById(R.id.token_2_lock_parent);
        this.token4Lock = findViewById(R.id.token_4_lock_parent);

        this.board1Parent.setOnClickListener(this.clickListener);
        this.board2Parent.setOnClickListener(this.clickListener);
        this.board3Parent.setOnClickListener(this.clickListener);
        this.board4Parent.setOnClickListener(this.clickListener);
        this.token1Parent.setOnClickListener(this.clickListener);
        this.token2Parent.setOnClickListener(this.clickListener);
        this.token3Parent.setOnClickListener(this.clickListener);
        this.token4Parent.setOnClickListener(this.clickListener);
        this.token5Parent.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.clickListener);
        // Runs last, so stored unlock times are checked and the stored selection is highlighted as
        // soon as the dialog appears.
        updateLocks();
    }

    /**
     * Shows each lockable item locked or not from its stored unlock time, then highlights the
     * selection.
     */
    public final void updateLocks() {
        // The else branches use INVISIBLE rather than GONE, which keeps the lock's space in the
        // layout.
        resetExpiredUnlocks();
        // resetExpiredUnlocks has already cleared any stale time. From here, each check sees
        // either no stored time, which keeps the lock, or a time under 48 hours old, which hides
        // it.
        if (isSlotAvailable(boardKey, 2)) {
            this.board2Lock.setVisibility(View.VISIBLE);
        } else {
            this.board2Lock.setVisibility(View.INVISIBLE);
        }
        if (isSlotAvailable(boardKey, 4)) {
            this.board4Lock.setVisibility(View.VISIBLE);
        } else {
            this.board4Lock.setVisibility(View.INVISIBLE);
        }
        if (isSlotAvailable(tokenKey, 1)) {
            this.token1Lock.setVisibility(View.VISIBLE);
        } else {
            this.token1Lock.setVisibility(View.INVISIBLE);
        }
        if (isSlotAvailable(tokenKey, 2)) {
            this.token2Lock.setVisibility(View.VISIBLE);
        } else {
            this.token2Lock.setVisibility(View.INVISIBLE);
        }
        if (isSlotAvailable(tokenKey, 4)) {
            this.token4Lock.setVisibility(View.VISIBLE);
        } else {
            this.token4Lock.setVisibility(View.INVISIBLE);
        }
        // Runs after resetExpiredUnlocks so the highlight reflects any fallback it stored.
        selectBoard(PreferenceStore.getInstance().getSelectedGameBoard());
        selectToken(PreferenceStore.getInstance().getSelectedGameToken());
    }

    /**
     * The lock rule of the skins dialog and the game screen: when isSlotAvailable returns true,
     * the item is locked. Its stored time is reset, and if it is the current selection the
     * selection falls back to board 3 or token set 5.
     */
    public static void resetExpiredUnlocks() {
        // Storing null makes later checks see no time, so the item keeps reporting locked. A time
        // set in the future is cleared the same way.
        if (isSlotAvailable(boardKey, 2)) {
            PreferenceStore.getInstance().putIndexedString(boardKey, 2, null);
            if (PreferenceStore.getInstance().getSelectedGameBoard() == 2) {
                // Board 3 is the fallback because it has no lock.
                PreferenceStore.getInstance().setSelectedGameBoard(3);
            }
        }
        if (isSlotAvailable(boardKey, 4)) {
            PreferenceStore.getInstance().putIndexedString(boardKey, 4, null);
            if (PreferenceStore.getInstance().getSelectedGameBoard() == 4) {
                PreferenceStore.getInstance().setSelectedGameBoard(3);
            }
        }
        if (isSlotAvailable(tokenKey, 1)) {
            PreferenceStore.getInstance().putIndexedString(tokenKey, 1, null);
            if (PreferenceStore.getInstance().getSelectedGameToken() == 1) {
                // Token 5 is the fallback because it has no lock.
                PreferenceStore.getInstance().setSelectedGameToken(5);
            }
        }
        if (isSlotAvailable(tokenKey, 2)) {
            PreferenceStore.getInstance().putIndexedString(tokenKey, 2, null);
            if (PreferenceStore.getInstance().getSelectedGameToken() == 2) {
                PreferenceStore.getInstance().setSelectedGameToken(5);
            }
        }
        if (isSlotAvailable(tokenKey, 4)) {
            PreferenceStore.getInstance().putIndexedString(tokenKey, 4, null);
            if (PreferenceStore.getInstance().getSelectedGameToken() == 4) {
                PreferenceStore.getInstance().setSelectedGameToken(5);
            }
        }
    }

    // True when no unlock time is stored, the stored time lies in the future, or 48 hours have passed since it
    public static boolean isSlotAvailable(String prefix, int type) {
        try {
            // Reads the raw value straight from the preferences under the key prefix_type.
            String dateString = PreferenceStore.getInstance().preferences.getString(prefix + "_" + type, null);
            if (dateString == null) {
                return true;
            }
            // Parsed with the same pattern and default time zone that currentTimestamp uses to
            // write it, so the two agree.
            Date lastUnlockedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
            Date date = Calendar.getInstance().getTime();
            // A stored time equal to now also counts as locked. hoursSince truncates to whole
            // hours, so an unlock 47 hours 59 minutes old gives 47 and still counts as open. At 48
            // hours it locks again.
            if (date.compareTo(lastUnlockedDate) <= 0 || hoursSince(lastUnlockedDate) >= 48) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // A value that cannot be parsed keeps the item locked.
            return true;
        }
    }

    /**
     * Local time as text, in the pattern isSlotAvailable parses back.
     */
    public final String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    public static long hoursSince(Date unlockedDate) {
        // Stays 0 if anything in the try throws.
        long hours = 0;
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = Calendar.getInstance().getTime();
            // Takes the absolute millisecond gap and converts it to hours, truncating toward zero,
            // so 90 minutes gives 1.
            hours = TimeUnit.HOURS.convert(Math.abs(curDate.getTime() - unlockedDate.getTime()), TimeUnit.MILLISECONDS);
            Log.d("hour difference", "isLocked: " + hours);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hours;
    }

    /**
     * Declares nothing beyond WatchAdDialog.WatchListener. It gives this dialog's callback object
     * its own type name.
     */
    public interface UnlockListener extends WatchAdDialog.WatchListener {
    }
}
