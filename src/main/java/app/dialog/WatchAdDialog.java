/*
 * Offers to unlock a board or a token by watching a reward ad. When the dialog is created, it
 * registers its WatchListener with the AdHandler singleton as the reward callback. Tapping watch
 * first checks for a connected network, and when offline it only shows a toast. When online, it
 * disables the button and then either shows an already loaded reward ad and dismisses, or starts a
 * load, shows the progress view and a loading toast, and stays open.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads.AdHandler;
import app.ludo.ui.ToastHelper;

import com.bsw.games.ludo.R;

public class WatchAdDialog extends Dialog {
    /**
     * This default listener ignores every event, because each WatchListener method has an empty
     * default body.
     */
    public WatchListener listener = new WatchListener() {};

    public View watchButton, closeView, progressView;
    public TextView headingView;
    public BoardTokenDialog.UnlockListener boardTokenListener;
    public int unlockType;

    /**
     * Becomes true once the watch button has started a reward ad load, and this class never sets
     * it back.
     */
    public boolean adLoading = false;

    public WatchAdDialog(Context context, int unlockType) {
        super(context, R.style.SlidingDialog);
        this.unlockType = unlockType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_watch_ad_token);

        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        watchButton = findViewById(R.id.watch_btn);
        closeView = findViewById(R.id.close);
        headingView = findViewById(R.id.heading);
        progressView = findViewById(R.id.actionWatchVideoProgress);

        // 1 unlocks a board, anything else a token
        if (unlockType == 1) {
            headingView.setText(getContext().getResources().getString(R.string.unlock_board));
        } else {
            headingView.setText(getContext().getResources().getString(R.string.unlock_token));
        }

        {
            // The listener is registered only once, here in onCreate, so a listener assigned after
            // the dialog is created never reaches AdHandler.
            AdHandler adHandler = AdHandler.getInstance(getOwnerActivity());
            adHandler.rewardDialog = listener;
        }

        closeView.setOnClickListener(v -> {
            dismiss();
        });

        watchButton.setOnClickListener(view -> {
            // The state stays 0 unless an active network reports itself connected. A missing
            // service or any exception also leaves it at 0, which leads to the no-internet toast.
            int connectionState = 0;
            Context context = getContext();
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                if (info != null && info.isConnected()) {
                    connectionState = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (connectionState != 0) {
                // The button is disabled in both online branches and is not re-enabled here, so
                // repeated taps cannot start more loads.
                view.setEnabled(false);
                if (AdHandler.getInstance(getOwnerActivity()).isRewardAdLoaded()) {
                    // A reward ad that is already loaded is shown at once, in place of the dialog.
                    AdHandler.getInstance(getOwnerActivity()).showRewardAd();
                    dismiss();
                } else {
                    // reward ad not ready yet: show progress until it loads
                    View view1 = progressView;
                    if (view1 != null) {
                        view1.setVisibility(View.VISIBLE);
                    }
                    ToastHelper.getInstance().showToast(getContext().getString(R.string.loadingAds));
                    AdHandler.getInstance(getOwnerActivity()).loadRewardAd();
                    adLoading = true;
                }
            } else {
                ToastHelper.getInstance().showToast(getContext().getString(R.string.noInternetTitle));
            }
        });
    }

    public interface WatchListener {
        /**
         * AdHandler reports the reward ad's load result and its reward here. All are empty by
         * default, so a listener overrides only what it needs.
         */
        default void onRewardLoaded() {
        }

        default void onRewardLoadFailed(int errorCode) {
        }

        /**
         * The shown reward ad's reward was earned.
         */
        default void onRewardEarned() {
        }
    }
}
