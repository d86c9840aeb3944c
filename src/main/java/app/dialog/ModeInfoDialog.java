/*
 * Shows a sliding dialog that describes the three game modes. Each mode's text view is filled with
 * its rules from string resources, and the dialog closes when the close view is tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bsw.games.ludo.R;

public class ModeInfoDialog extends Dialog {

    public TextView classicDesc, quickDesc, challengeDesc;
    public View closeView;

    public ModeInfoDialog(Context context) {
        super(context, R.style.SlidingDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_mode_info);

        // The window is set to full width with a height that wraps its content. This runs after
        // setContentView, and any failure is only printed.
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

        classicDesc = findViewById(R.id.classic_desc);
        quickDesc = findViewById(R.id.quick_desc);
        challengeDesc = findViewById(R.id.challenge_desc);

        closeView = findViewById(R.id.close_exitDialog);

        closeView.setOnClickListener(v -> {
            dismiss();
        });

        // Each description lists two rules as dash lines and ends with an asterisk note, with
        // blank lines between them. The quick and challenge texts use the necessary-kill rule
        // where the classic text uses the not-necessary one, and challenge replaces the first-rank
        // rule with the joint-token rule.
        String msg = String.format(" - %s\n\n- %s\n\n* %s",
                getContext().getString(R.string.local_rule_not_necessary_kill_to_enter_home),
                getContext().getString(R.string.local_rule_first_player_move_all_token_first_rank),
                getContext().getString(R.string.local_rule_other_basic_applied));
        classicDesc.setText(msg);

        msg = String.format(" - %s\n\n- %s\n\n* %s",
                getContext().getString(R.string.local_rule_necessary_kill_to_enter_home),
                getContext().getString(R.string.local_rule_first_player_move_one_token_first_rank),
                getContext().getString(R.string.local_rule_other_basic_applied));
        quickDesc.setText(msg);

        msg = String.format(" - %s\n\n- %s\n\n* %s",
                getContext().getString(R.string.local_rule_necessary_kill_to_enter_home),
                getContext().getString(R.string.local_rule_joint_token),
                getContext().getString(R.string.local_rule_other_basic_applied));
        challengeDesc.setText(msg);
    }
}
