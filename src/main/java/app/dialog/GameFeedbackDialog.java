/*
 * Shows a full-width feedback prompt and changes the stored review win count according to the
 * button tapped. Yes sends feedback and sets the count to -1. No and close reset the count to 0,
 * but only once it has reached 3 or more, and every button then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.ludo.ui.PreferenceStore;

import com.bsw.games.ludo.R;

public class GameFeedbackDialog extends Dialog {
    public TextView  yesButton;
    public TextView  noButton;
    public View      closeButton;

    
    public GameFeedbackDialog(Context context) {
        super(context, R.style.SlidingDialog);
    }
    /**
     * Resets only at 3 or more: for example, 4 becomes 0, while 2 and the -1 opt-out stay as they
     * are.
     */
    public final void resetPromptCount() {
        if(PreferenceStore.getInstance().getReviewWinCount() >= 3 ){
            PreferenceStore.getInstance().setReviewWinCount(0);
            

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dialog_feedback);
        try {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            if(params != null) {
                params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.getWindow().setAttributes(params);
            }
        } catch(Exception ex) {ex.printStackTrace();}
        
        
        // The views exist only after setContentView, so the buttons are looked up and wired here,
        // after the window is sized.
        yesButton   = findViewById(R.id.yes);
        noButton    = findViewById(R.id.no);
        closeButton = findViewById(R.id.close_exitDialog);

        yesButton.setOnClickListener((View v)->{
            app.util.AppUtils.sendFeedback(getContext(), null);
            // -1 stops the prompt from being shown again
            PreferenceStore.getInstance().setReviewWinCount(-1);
            dismiss();
        });

        noButton.setOnClickListener((View v)->{
            resetPromptCount();
            dismiss();
        });

        closeButton.setOnClickListener((View v)->{
            resetPromptCount();
            dismiss();
        });
    }

}
