/*
 * A configurable dialog with yes, no and close buttons that reports each press to a
 * TwoButtonListener. Callers set the public fields for the title, message, button text and
 * visibility before the dialog is first shown, because onCreate reads them only once. A button
 * press never dismisses the dialog by itself, so the listener decides what happens next. The back
 * button runs the base back handling and also reports onClose. On dismissal, DialogDismissListener
 * clears the weak context reference.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.ludo.ui.SoundManager;

import com.bsw.games.ludo.R;

import java.lang.ref.WeakReference;

public class TwoButtonDialog extends Dialog {
    /**
     * With no listener, button presses do nothing and the back button only does the base handling.
     */
    public TwoButtonListener listener;
    public String title;
    public CharSequence message;
    public String yesText;

    /**
     * showClose defaults to false, so the close view stays hidden unless it is set. hideNo removes
     * the no button from the layout entirely.
     */
    public boolean showClose, hideNo;

    public Drawable yesBackground;
    /**
     * The gravity is applied to the message view even when message is null.
     */
    public int gravity = Gravity.CENTER;

    public final WeakReference<Context> contextRef;

    public interface TwoButtonListener {
        public void onClose();
        public void onNo();
        public void onYes();
    }

    public TwoButtonDialog(Context context) {
        super(context, R.style.SlidingDialog);
        contextRef = new WeakReference<>(context);
        setOnDismissListener(new DialogDismissListener(this));
    }

    @Override
    public void onBackPressed() {
        // The base handling cancels the dialog when it is cancelable, and onClose runs after that.
        super.onBackPressed();
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_two_button);

        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The window is set to fill the screen in both directions, and any failure is only
                // printed.
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button yesView = findViewById(R.id.yes_exitDialog);
        Button noView = findViewById(R.id.no_exitDialog);
        TextView headingView = findViewById(R.id.title);
        TextView messageView = findViewById(R.id.message);

        // Fields left null keep the layout's default text.
        if (title != null) {
            headingView.setText(title);
        }
        messageView.setGravity(gravity);
        if (message != null) {
            messageView.setText(message);
        }
        if (yesText != null) {
            yesView.setText(yesText);
        }

        if (hideNo) {
            noView.setVisibility(View.GONE);
        }

        if (yesBackground != null) {
            yesView.setBackground(yesBackground);
        }

        View closeView = findViewById(R.id.close_exitDialog);

        yesView.setOnClickListener(clickListener);
        noView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);

        if (showClose) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        if (contextRef.get() != null) {
            SoundManager.getInstance();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only visible views react. Each button plays the tap sound and calls its listener
            // method only when a listener is set, so with none, presses do nothing and the dialog
            // stays open.
            if (v.getVisibility() == View.VISIBLE) {
                TwoButtonDialog dialog = TwoButtonDialog.this;
                switch (v.getId()) {
                    case R.id.yes_exitDialog:
                        if (dialog.listener != null) {
                            SoundManager.getInstance().playButtonTap(dialog.getContext());
                            dialog.listener.onYes();
                        }
                        break;
                    case R.id.no_exitDialog:
                        if (dialog.listener != null) {
                            SoundManager.getInstance().playButtonTap(dialog.getContext());
                            dialog.listener.onNo();
                        }
                        break;
                    case R.id.close_exitDialog:
                        if (dialog.listener != null) {
                            SoundManager.getInstance().playButtonTap(dialog.getContext());
                            dialog.listener.onClose();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
