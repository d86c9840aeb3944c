/*
 * Lets the user choose classic, quick or challenge play and then starts a local game. Tapping a
 * mode row sets selectedMode to 0, 1 or 2, and highlightMode restyles the three rows to match.
 * Play reaches the ColorSelectorFragment held by modeListener and builds the player array for its
 * player count. It packs that array with the mode into JSON and hands it to ScreenNavigator to
 * open the game screen.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.ui.ColorSelectorFragment;
import app.game.ui.ColorSelectorModeListener;
import app.game.ui.ScreenNavigator;

import com.blacklightsw.ludooffline.game.Player;
import com.bsw.games.ludo.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeDialog extends Dialog {

    public View classicParent;
    public View quickParent;
    public View challengeParent;
    public View closeButton;
    public TextView playButton;

    public ImageView classicTick;
    public ImageView quickTick;
    public ImageView challengeTick;
    public TextView classicLabel;
    public TextView quickLabel;
    public TextView challengeLabel;

    public ImageView modeInfoButton;

    /**
     * Must be a ColorSelectorModeListener by the time Play is tapped, because the click handler
     * casts it to reach its host fragment.
     */
    public ModeSelectListener modeListener;
    /**
     * 0 for the classic row, 1 for quick and 2 for challenge. Sent to the game screen as
     * localGameMode.
     */
    public int selectedMode;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.classic_parent:
                    selectedMode = 0;
                    highlightMode(0);
                    break;
                case R.id.quick_parent:
                    selectedMode = 1;
                    highlightMode(1);
                    break;
                case R.id.challenge_parent:
                    selectedMode = 2;
                    highlightMode(2);
                    break;
                case R.id.play: {
                    // modeListener must be a non-null ColorSelectorModeListener. The cast and field
                    // read sit outside the try, so a failure there skips the dismiss below.
                    ColorSelectorFragment fragment = ((ColorSelectorModeListener) modeListener).host;
                    // Stays null when the fragment refuses to start or its player count is not 2,
                    // 3 or 4. In that case no screen is opened.
                    Player[] players = null;
                    try {
                        if (fragment.canStartGame()) {
                            int playerCount = fragment.playerCount;
                            if (playerCount == 2) {
                                players = fragment.createTwoPlayers();
                            } else if (playerCount == 3) {
                                players = fragment.createThreePlayers();
                            } else if (playerCount == 4) {
                                players = fragment.createFourPlayers();
                            }
                            if (players != null && players.length > 0) {
                                JSONObject data = new JSONObject();
                                try {
                                    // Gson first turns the players array into a JSON string, which
                                    // is stored as a string value. The receiver therefore has to
                                    // parse this field a second time.
                                    data.put("players", new Gson().toJson(players));
                                    data.put("localGameMode", selectedMode);
                                    ScreenNavigator.getInstance().showScreen(fragment.getActivity(), ScreenNavigator.SCREEN_GAME, true, "game", data.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached whether or not a game started, including after a logged exception.
                    dismiss();
                    break;
                }
                case R.id.close_exitDialog:
                    dismiss();
                    break;
                case R.id.mode_info:
                    // Opens the info dialog on top, and this dialog stays open.
                    if (getContext()!=null){
                        new ModeInfoDialog(getContext()).show();
                    }
                    break;
            }
        }
    };

    /**
     * Views are bound only in onCreate, and highlightMode needs them.
     */
    public ModeDialog(Context context) {
        super(context, R.style.SlidingDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_mode);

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
        this.classicParent = findViewById(R.id.classic_parent);
        this.quickParent = findViewById(R.id.quick_parent);
        this.challengeParent = findViewById(R.id.challenge_parent);

        this.playButton = findViewById(R.id.play);
        this.classicTick = findViewById(R.id.classic_tick);
        this.quickTick = findViewById(R.id.quick_tick);
        this.challengeTick = findViewById(R.id.challenge_tick);

        this.classicLabel = findViewById(R.id.classic_txt);
        this.quickLabel = findViewById(R.id.quick_txt);
        this.challengeLabel = findViewById(R.id.challenge_txt);

        this.closeButton = findViewById(R.id.close_exitDialog);

        this.modeInfoButton = findViewById(R.id.mode_info);

        this.playButton.setOnClickListener(this.clickListener);
        this.classicParent.setOnClickListener(this.clickListener);
        this.quickParent.setOnClickListener(this.clickListener);
        this.challengeParent.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.clickListener);
        this.modeInfoButton.setOnClickListener(this.clickListener);

        // Each creation starts from classic, whatever was chosen before.
        selectedMode = 0;
        highlightMode(0);
    }

    /**
     * Resets all three rows to no background, a hidden tick and white text, then marks one. Any
     * value other than 0 or 1 marks challenge. The parameter shadows the field, which this method
     * leaves unchanged.
     */
    public final void highlightMode(int selectedMode) {
        this.classicParent.setBackground(null);
        this.quickParent.setBackground(null);
        this.challengeParent.setBackground(null);

        this.classicTick.setVisibility(View.GONE);
        this.quickTick.setVisibility(View.GONE);
        this.challengeTick.setVisibility(View.GONE);

        this.classicLabel.setTextColor(getContext().getResources().getColor(R.color.white));
        this.quickLabel.setTextColor(getContext().getResources().getColor(R.color.white));
        this.challengeLabel.setTextColor(getContext().getResources().getColor(R.color.white));

        if (selectedMode == 0) {
            this.classicParent.setBackground(getContext().getResources().getDrawable(R.drawable.mode_green_selector));
            this.classicTick.setVisibility(View.VISIBLE);
            this.classicLabel.setTextColor(getContext().getResources().getColor(R.color.mode_green));
        } else if (selectedMode == 1) {
            this.quickParent.setBackground(getContext().getResources().getDrawable(R.drawable.mode_green_selector));
            this.quickTick.setVisibility(View.VISIBLE);
            this.quickLabel.setTextColor(getContext().getResources().getColor(R.color.mode_green));
        } else {
            this.challengeParent.setBackground(getContext().getResources().getDrawable(R.drawable.mode_green_selector));
            this.challengeTick.setVisibility(View.VISIBLE);
            this.challengeLabel.setTextColor(getContext().getResources().getColor(R.color.mode_green));
        }
    }

    /**
     * Declares no methods. It only gives modeListener a type, which the Play handler casts.
     */
    public interface ModeSelectListener {
    }
}
