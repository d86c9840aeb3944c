/*
 * Asks the player for a store review and records the answer in PreferenceStore's review win count.
 * Yes opens the app's store page, no hands over to a feedback dialog, and close just dismisses,
 * resetting the count only once it has reached 3.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ludo.ui.PreferenceStore;
import app.util.CommonUtils;

import com.bsw.games.ludo.R;

public class ReviewDialog extends Dialog {

    public TextView yesView, noView;
    public View closeView;

    public ReviewDialog(Context context) {
        super(context, R.style.SlidingDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_review);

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

        yesView = findViewById(R.id.yes);
        noView = findViewById(R.id.no);

        closeView = findViewById(R.id.close_exitDialog);

        yesView.setOnClickListener(v -> {
            Context context = getContext();
            if (context != null) {
                try {
                    // The store app is tried first with a market URI built from the package name.
                    // If no activity can open it, the same page is opened as a web URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                            context.getPackageName()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(CommonUtils.newBuilder("https://play.google.com/store/apps/details?id=").
                                    append(context.getPackageName()).toString())));
                }
            }
            // The count is set to -1 even when no context was available to open the store.
            PreferenceStore.getInstance().setReviewWinCount(-1);
            dismiss();
        });

        noView.setOnClickListener(v -> {
            Dialog feedbackDialog = new GameFeedbackDialog(getContext());
            // The feedback dialog cannot be cancelled by the back button or an outside touch, so
            // it must be closed with its own controls.
            feedbackDialog.setCancelable(false);
            feedbackDialog.show();
            dismiss();
        });

        closeView.setOnClickListener(v -> {
            // A count of 3 or more is reset to 0. A lower count, including -1, is left as it is.
            if (PreferenceStore.getInstance().getReviewWinCount() >= 3) {
                PreferenceStore.getInstance().setReviewWinCount(0);
            }
            dismiss();
        });
    }
}
