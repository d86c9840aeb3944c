/*
 * Shows the end-of-game ranking from a JSON string that must be placed in gameData before the
 * dialog is created. onCreate binds the views and parses playerCount, the winner flag and the
 * ranked player list. populateResults then fills one row per rank, hides unused rows and schedules
 * two Lottie loads whose listeners play on the animation views. onStart makes the window full
 * screen and posts a check that opens ReviewDialog two seconds later; onStop cancels it. New game
 * and back both raise the stored review win count after a win unless it is -1, then rebuild the
 * game fragment or go home.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.ui.GameFragment;
import app.ludo.ui.PreferenceStore;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.blacklightsw.ludooffline.game.Player;
import com.bsw.games.ludo.R;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GameOverDialog extends Dialog {

    /**
     * Read from gameData; only a win raises the review count and allows the review prompt.
     */
    public boolean isCurrentPlayerWinner;
    /**
     * Defaults to 2 when gameData lacks playerCount; only 2, 3 or 4 set row visibility and fill
     * rows.
     */
    public int playerCount;
    /**
     * Players in finishing order: index 0 takes rank 1, index 1 rank 2, and so on.
     */
    public List<Player> players;
    /**
     * A JSON object text with playerCount, isCurrentPlayerWinner and a players array text; it is
     * parsed in onCreate, so it must be set before the dialog is shown.
     */
    public String gameData; 
    /**
     * Weak, so the dialog does not keep the fragment alive; when it is null or cleared, the
     * buttons skip the fragment work.
     */
    public WeakReference<GameFragment> gameRef;
    public TextView secondNameText,thirdNameText, fourthNameText;
    public TextView secondPositionText, thirdPositionText, fourthPositionText;
    public TextView secondPositionPrefix, thirdPositionPrefix, fourthPositionPrefix;
public TextView titleText;
    public android.view.View separator2View, separator3View;
public ImageView firstTokenImage, secondTokenImage, thirdTokenImage, fourthTokenImage;
    /**
     * Bound in onCreate; the Lottie listeners set a composition on these and play them once
     * loading finishes.
     */
    public LottieAnimationView circularBlastAnimation, starParticlesAnimation;

    
    /**
     * Created in onStart and set to null in onStop after its pending check is removed, so the
     * review check cannot fire after the dialog stops.
     */
    public Handler handler;
    
    public Runnable pendingRunnable;

    /**
     * Formats a string resource with the dialog's context; for example, player_x_wins is filled
     * with the winner's colour name.
     */
    public final String getString( int resId, Object... formatArgs) {
    return getContext().getString(resId, formatArgs);
}

    /**
     * Maps a player's colour to its localized name; a null player or an unmatched colour gives an
     * empty string.
     */
    public final String getColorName(Player player) {
        if (player == null) return "";
        switch (player.getPlayerColor()) {
            case RED:
                return getString( R.string.player_red);
            case GREEN:
                return getString(R.string.player_green);
            case YELLOW:
                return getString( R.string.player_yellow);
            case BLUE:
                return getString( R.string.player_blue);
            default:
                return "";
        }
    }

    /**
     * The rank chooses the row: rank 1 writes only the title and the first token, ranks 2 to 4
     * also set the position number and suffix, and any other rank changes nothing.
     */
    public final void setRankRow(int rank, int tokenRes, String name, int position) {
        // Indexed by position, so 2 gives nd and 3 gives rd; th is passed as the default for
        // positions outside the array.
        String[] rankIndicator = {"", "st", "nd", "rd", "th"};
        switch (rank) {
            case 1:
                titleText.setText(getString( R.string.player_x_wins, name));
                firstTokenImage.setImageResource(tokenRes);
                break;
            case 2:
                secondNameText.setText(name);
                secondTokenImage.setImageResource(tokenRes);
                secondPositionText.setText(String.valueOf(position));
                secondPositionPrefix.setText(app.util.AppUtils.elementOrDefault(rankIndicator, position, "th"));
                break;
            case 3:
                thirdNameText.setText(name);
                thirdTokenImage.setImageResource(tokenRes);
                thirdPositionText.setText(String.valueOf(position));
                thirdPositionPrefix.setText(app.util.AppUtils.elementOrDefault(rankIndicator, position, "th"));
                break;
            case 4:
                fourthNameText.setText(name);
                fourthTokenImage.setImageResource(tokenRes);
                fourthPositionText.setText(String.valueOf(position));
                fourthPositionPrefix.setText(app.util.AppUtils.elementOrDefault(rankIndicator, position, "th"));
                break;

        }
    }

    /**
     * Returns 0, meaning no drawable, for a null player or an unmatched colour.
     */
    public final int getTokenDrawable(Player player) {
        if (player == null) return 0;
        switch (player.getPlayerColor()) {
            case RED:
                return R.drawable.token_red;
            case GREEN:
                return R.drawable.token_green;
            case YELLOW:
                return R.drawable.token_yellow;
            case BLUE:
                return R.drawable.token_blue;
            default:
                return 0;
        }
    }
    /**
     * Visibility follows playerCount, but rows are filled only when players has exactly that many
     * entries; a mismatch leaves the rows unfilled.
     */
    public final void populateResults() {

        // Two players: rows 3 and 4 and both lower separators are hidden.
        if (playerCount == 2) {

            thirdTokenImage.setVisibility(android.view.View.INVISIBLE);
            fourthTokenImage.setVisibility(android.view.View.INVISIBLE);
            thirdNameText.setVisibility(android.view.View.INVISIBLE);
            fourthNameText.setVisibility(android.view.View.INVISIBLE);
            thirdPositionText.setVisibility(android.view.View.INVISIBLE);
            thirdPositionPrefix.setVisibility(android.view.View.INVISIBLE);
            fourthPositionText.setVisibility(android.view.View.INVISIBLE);
            fourthPositionPrefix.setVisibility(android.view.View.INVISIBLE);
            fourthNameText.setVisibility(android.view.View.INVISIBLE);
            separator2View.setVisibility(android.view.View.INVISIBLE);
            separator3View.setVisibility(View.INVISIBLE);

            
            if (players != null && players.size() == 2) {
                Player firstPlayer = players.get(0);
                if (firstPlayer != null) {
                    setRankRow(1, getTokenDrawable(firstPlayer), getColorName(firstPlayer), 1);
                }
                Player secondPlayer = players.get(1);
                if (secondPlayer != null) {
                    setRankRow(2, getTokenDrawable(secondPlayer), getColorName(secondPlayer), 2);
                }

            }
        } else if (playerCount == 3) {

            // Three players: row 3 and its separator are shown, and row 4 is hidden.
            thirdTokenImage.setVisibility(android.view.View.VISIBLE);
            thirdNameText.setVisibility(android.view.View.VISIBLE);
            thirdPositionText.setVisibility(android.view.View.VISIBLE);
            thirdPositionPrefix.setVisibility(android.view.View.VISIBLE);
            separator2View.setVisibility(android.view.View.VISIBLE);
            fourthNameText.setVisibility(android.view.View.INVISIBLE);
            fourthPositionPrefix.setVisibility(android.view.View.INVISIBLE);
    fourthPositionText.setVisibility(android.view.View.INVISIBLE);
            fourthNameText.setVisibility(android.view.View.INVISIBLE);
            fourthTokenImage.setVisibility(View.INVISIBLE);
            separator3View.setVisibility(View.INVISIBLE);


            if (players != null && players.size() == 3) {
                Player firstPlayer = players.get(0);
                if (firstPlayer != null) {
                    setRankRow(1, getTokenDrawable(firstPlayer), getColorName(firstPlayer), 1);
                }
                Player secondPlayer = players.get(1);
                if (secondPlayer != null) {
                    setRankRow(2, getTokenDrawable(secondPlayer), getColorName(secondPlayer), 2);
                }
                Player thirdPlayer = players.get(2);
                if (thirdPlayer != null) {
                    setRankRow(3, getTokenDrawable(thirdPlayer), getColorName(thirdPlayer), 3);
                }

            }
        } else if (playerCount == 4) {

            // Four players: every row and both separators are shown, undoing any earlier hiding.
            thirdTokenImage.setVisibility(android.view.View.VISIBLE);
            fourthTokenImage.setVisibility(View.VISIBLE);
            thirdNameText.setVisibility(android.view.View.VISIBLE);
            fourthNameText.setVisibility(android.view.View.VISIBLE);
            thirdPositionText.setVisibility(android.view.View.VISIBLE);
            thirdPositionPrefix.setVisibility(android.view.View.VISIBLE);
            fourthPositionText.setVisibility(android.view.View.VISIBLE);
            fourthPositionPrefix.setVisibility(android.view.View.VISIBLE);
            fourthNameText.setVisibility(android.view.View.VISIBLE);
            separator2View.setVisibility(View.VISIBLE);
            separator3View.setVisibility(View.VISIBLE);


            if (players != null && players.size() == 4) {
                Player firstPlayer = players.get(0);
                if (firstPlayer != null) {
                    setRankRow(1, getTokenDrawable(firstPlayer), getColorName(firstPlayer), 1);
                }
                Player secondPlayer = players.get(1);
                if (secondPlayer != null) {
                    setRankRow(2, getTokenDrawable(secondPlayer), getColorName(secondPlayer), 2);
                }
                Player thirdPlayer = players.get(2);
                if (thirdPlayer != null) {
                    setRankRow(3, getTokenDrawable(thirdPlayer), getColorName(thirdPlayer), 3);
                }
                Player fourthPlayer = players.get(3);
                if (fourthPlayer != null) {
                    setRankRow(4, getTokenDrawable(fourthPlayer), getColorName(fourthPlayer), 4);
                }

            }
        }

        // The blast starts loading after 500 ms and the looping stars after 700 ms; each load
        // passes its result to a listener that plays it on this dialog's view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    
                    if (getContext() != null) {
                        LottieCompositionFactory.fromAsset(getContext(), "circular_blast.json").addListener(new CircularBlastListener(GameOverDialog.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GameOverDialog.this.getContext() != null) {
                    try {
                        
                        if (getContext() != null) {
                            LottieCompositionFactory.fromAsset(getContext(), "star_particles_loop.json").addListener(new StarParticlesListener(GameOverDialog.this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 700);

    }


    /**
     * Only while showing and with a live fragment does it count a win, mark the fragment
     * recreated, and detach then reattach it; the dialog is dismissed in every case.
     */
    public final void onNewGameClicked(android.view.View view) {
        if(isShowing()){
            if(gameRef != null) {
                GameFragment fragment = gameRef.get();
                if(fragment != null) {
                    // -1 freezes the count as an opt-out; otherwise a win raises it, for example
                    // from 2 to 3, the value a later onStart check looks for.
                    if(PreferenceStore.getInstance().getReviewWinCount() != -1 && isCurrentPlayerWinner) {
                        PreferenceStore.getInstance().setReviewWinCount((PreferenceStore.getInstance().getReviewWinCount() + 1));
                  
                    }
                    // Set before the transaction, so the flag is already true when the fragment is
                    // rebuilt.
                    fragment.isRecreated = true;
                  FragmentManager fragmentManager = fragment.getFragmentManager();
                    if (fragmentManager != null) {
                        // rebuild the game screen for a new game
                        fragmentManager.beginTransaction().detach(fragment).attach(fragment).commit();
                    }
                }
            }
        }
        dismiss();
    }

    /**
     * Unlike new game, this counts the win whenever gameRef is set, even if its fragment is gone,
     * and does not check isShowing.
     */
    @Override
    public void onBackPressed() {
        if(gameRef != null) {
            GameFragment fragment = gameRef.get();
            if(PreferenceStore.getInstance().getReviewWinCount() != -1 && isCurrentPlayerWinner) {
                PreferenceStore.getInstance().setReviewWinCount((PreferenceStore.getInstance().getReviewWinCount() + 1));
          
            }
            if(fragment != null) {
                fragment.navigateHome();
            }
        }
        dismiss();
    }

    
    public GameOverDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_gameover_new);

        secondNameText = findViewById(R.id.tvNameSecond);
        thirdNameText = findViewById(R.id.tvNameThird); 
        fourthNameText = findViewById(R.id.tvNameFourth); 
        
        secondPositionText = findViewById(R.id.tvPositionSecond);
        thirdPositionText = findViewById(R.id.tvPositionThird);
        fourthPositionText = findViewById(R.id.tvPositionFourth);
        
        secondPositionPrefix = findViewById(R.id.tvPositionPrefixSecond);
        thirdPositionPrefix = findViewById(R.id.tvPositionPrefixThird);
        fourthPositionPrefix = findViewById(R.id.tvPositionPrefixFourth);
        
        titleText = findViewById(R.id.dialogTitle);
        
        separator2View = findViewById(R.id.separator2);
        separator3View = findViewById(R.id.separator3);

        firstTokenImage = findViewById(R.id.ivTokenFirst);
        secondTokenImage = findViewById(R.id.ivTokenSecond);
        thirdTokenImage = findViewById(R.id.ivTokenThird);
        fourthTokenImage = findViewById(R.id.ivTokenFourth);

        circularBlastAnimation = (LottieAnimationView)findViewById(R.id.circular_blast_lottie);
        starParticlesAnimation = (LottieAnimationView)findViewById(R.id.star_particles_lottie);

        // The on-screen back button calls onBackPressed, so it behaves exactly like the system
        // back key.
        findViewById(R.id.btnNewGameParent).setOnClickListener(this::onNewGameClicked);
        findViewById(R.id.back_btn).setOnClickListener((android.view.View v) -> {onBackPressed();});
        
        
        
         
        
        
        if(gameData == null) {
            dismiss();
        }
        // Any failure while parsing or filling the rows dismisses the dialog instead of showing
        // partial results.
        try {
            
            JSONObject json = new JSONObject(gameData);
            // Missing keys take defaults: 2 players and not a winner.
            playerCount = json.optInt("playerCount", 2);
            isCurrentPlayerWinner = json.optBoolean("isCurrentPlayerWinner", false);
            // Gson reads players as a Player array that is copied into a mutable list; a missing
            // players key yields null here, which fails and dismisses.
            players = new ArrayList<>(Arrays.asList(new Gson().fromJson(json.optString("players", ""), Player[].class)));
            populateResults();
        } catch(Exception ex) {
            
            dismiss();
            return;
        }

    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // Keeps the raw result text in the dialog's saved state under the key gameData.
        bundle.putString("gameData", gameData);
        return bundle;
    }



    /**
     * Sizes the window to full screen on each start, unlike the exit and feedback dialogs, which
     * wrap their height.
     */
    @Override
    public void onStart() {
        super.onStart();

        
        try {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.getWindow().setAttributes(params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
          
            // A fresh handler is created on each start; the check runs 2000 ms later and reads the
            // count at that moment, not when it was posted.
            handler = new Handler();
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // The -1 test is implied by the test for 3: after a win, a count of 3 shows
                    // the review, while 2 or 4 do not.
                    boolean shouldShowReview = isCurrentPlayerWinner
                            && (PreferenceStore.getInstance().getReviewWinCount() != -1)
                            && (PreferenceStore.getInstance().getReviewWinCount() == 3);
                    if (shouldShowReview) {
                        Dialog dialog = new ReviewDialog(getContext());
                        // Not cancelable, so the back key and outside touches do not close the
                        // review dialog.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            };
            handler.postDelayed(pendingRunnable, 2000);
        }


    
    @Override
    public void onStop() {
        super.onStop();
        // Removes the review check if it has not yet run, so stopping within 2000 ms of a start
        // means no prompt for that start.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            handler = null;
        }
    }

}
