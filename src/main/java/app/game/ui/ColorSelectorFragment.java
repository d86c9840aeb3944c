/*
 * Lets the local player pick a player count and a color, derives the opponents' colors from that
 * choice, and builds the Player array for a new game. Taps on the count buttons and color tiles go
 * through one shared click listener into selectPlayerCount and selectColor, which update the tick
 * views and the four color fields. The play button opens a ModeDialog whose listener is given this
 * fragment. The createTwoPlayers, createThreePlayers and createFourPlayers methods read those
 * fields, draw avatars from a shrinking list and, for human opponents, store the opponent names in
 * PreferenceStore. Player count and color ordinal are saved with the instance state and replayed
 * through simulated clicks when the view is rebuilt.
 */
package app.game.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.ModeDialog;
import app.ludo.ui.PreferenceStore;
import app.ludo.ui.SoundManager;

import com.blacklightsw.ludooffline.game.Player;
import com.bsw.games.ludo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Screen for choosing the local player's color and the number of players.
 * The opponent type is read from the "data" argument.
 * */
public class ColorSelectorFragment extends Fragment {


    /**
     * Tappable tiles for the four colors; the chosen one gets the selector_green background and
     * the others get background 0, which removes any background.
     */
    public View redSelector;
    public View greenSelector;
    public View yellowSelector;
    public View blueSelector;

    /**
     * Avatar names still available; filled with six entries at the end of onViewCreated, and
     * takeRandomAvatar removes each name it returns, so it needs this list to be set and
     * non-empty.
     */
    public List<String> avatarNames;

    /**
     * Names stored for human opponents by the create methods; onViewCreated sets all three to the
     * robo string.
     */
    public String player2Name;
    public String player3Name;
    public String player4Name;

    public View greenTick;
    public View blueTick;
    public View yellowTick;
    public View redTick;
    public View twoPlayerTick;
    public View threePlayerTick;
    public View fourPlayerTick;

    public Button twoPlayerButton;
    public Button fourPlayerButton;
    public Button threePlayerButton;

    /**
     * selectedColor is the local player's color; the other three are derived from it by
     * selectColor, and only as many as playerCount needs are set, the rest staying null after
     * resetColorSelection.
     */
    public Player.PlayerColor selectedColor;
    public Player.PlayerColor secondColor;
    public Player.PlayerColor thirdColor;
    public Player.PlayerColor fourthColor;
    /**
     * Stays null if the argument JSON can't be parsed, in which case every create method returns
     * an empty array.
     */
    public Player.PlayerType opponentType;
    /**
     * Current number of players; selectColor reads it, and only resetColorSelection writes it.
     */
    public int playerCount;

    /**
     * Shared handler for the play button, the three count buttons and the four color tiles,
     * matched by view id; any other id falls through the switch with no effect.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContext() == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.play_colorSelector: {
                    SoundManager.getInstance().playButtonTap(getContext());
                    // Any exception while building or showing the dialog is caught and printed, so
                    // a failure leaves the screen as it is.
                    try {
                        if (isAdded() && getContext() != null) {
                            ModeDialog modeDialog = new ModeDialog(getContext());
                            modeDialog.modeListener = new ColorSelectorModeListener(ColorSelectorFragment.this);
                            modeDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                // count1, count2 and count3 map to 2, 3 and 4 players.
                case R.id.count1: {
                    selectPlayerCount(2);
                    break;
                }
                case R.id.count2: {
                    selectPlayerCount(3);
                    break;
                }
                case R.id.count3: {
                    selectPlayerCount(4);
                    break;
                }
                // Each color case sets the color first, then clears the other three tiles and
                // ticks and marks this one, so one tile and one tick stay marked.
                case R.id.redSelectorView_p1: {
                    selectColor(Player.PlayerColor.RED);
                    greenSelector.setBackgroundResource(0);
                    blueSelector.setBackgroundResource(0);
                    yellowSelector.setBackgroundResource(0);
                    redSelector.setBackgroundResource(R.drawable.selector_green);
                    greenTick.setBackgroundResource(0);
                    blueTick.setBackgroundResource(0);
                    yellowTick.setBackgroundResource(0);
                    redTick.setBackgroundResource(R.drawable.tick);
                    break;
                }
                case R.id.greenSelectorView_p1: {
                    selectColor(Player.PlayerColor.GREEN);
                    redSelector.setBackgroundResource(0);
                    blueSelector.setBackgroundResource(0);
                    yellowSelector.setBackgroundResource(0);
                    greenSelector.setBackgroundResource(R.drawable.selector_green);
                    redTick.setBackgroundResource(0);
                    blueTick.setBackgroundResource(0);
                    yellowTick.setBackgroundResource(0);
                    greenTick.setBackgroundResource(R.drawable.tick);
                    break;
                }
                case R.id.yellowSelectorView_p1: {
                    selectColor(Player.PlayerColor.YELLOW);
                    greenSelector.setBackgroundResource(0);
                    blueSelector.setBackgroundResource(0);
                    redSelector.setBackgroundResource(0);
                    yellowSelector.setBackgroundResource(R.drawable.selector_green);
                    greenTick.setBackgroundResource(0);
                    blueTick.setBackgroundResource(0);
                    redTick.setBackgroundResource(0);
                    yellowTick.setBackgroundResource(R.drawable.tick);
                    break;
                }
                case R.id.blueSelectorView_p1: {
                    selectColor(Player.PlayerColor.BLUE);
                    greenSelector.setBackgroundResource(0);
                    redSelector.setBackgroundResource(0);
                    yellowSelector.setBackgroundResource(0);
                    blueSelector.setBackgroundResource(R.drawable.selector_green);
                    greenTick.setBackgroundResource(0);
                    redTick.setBackgroundResource(0);
                    yellowTick.setBackgroundResource(0);
                    blueTick.setBackgroundResource(R.drawable.tick);
                    break;
                }
            }
        }
    };

    /**
     * The same guard as before the mode dialog opens: this screen is added and has a context.
     */
    public final boolean canStartGame() {
        return isAdded() && getContext() != null;
    }

    /**
     * Label for every opponent: the robo string for AI opponents, the player string otherwise;
     * opponentType must be non-null.
     */
    public final String getOpponentName() {
        return getString(opponentType.equals(Player.PlayerType.AI)? R.string.robo : R.string.player);
    }

    /**
     * AI opponents get the fixed first robo avatar; otherwise a name is drawn from avatarNames,
     * which removes it from the list.
     */
    public final String getOpponentAvatar() {
        return opponentType.equals(Player.PlayerType.AI) ? "robo_avtar1" : takeRandomAvatar();
    }

    /**
     * Returns an empty array when any of the four colors or the opponent type is null, for example
     * after a two- or three-player selection, where resetColorSelection left fourthColor null.
     */
    public final Player[] createFourPlayers() {
        ArrayList<Player> players = new ArrayList<>();
        if (selectedColor == null || secondColor == null
                || thirdColor == null || fourthColor == null || opponentType == null) {
            return players.toArray(new Player[players.size()]);
        }
        // Arguments are evaluated left to right, so the local player draws its avatar before any
        // opponent; with a human opponent, the four draws leave two of the six names.
        Player local = Player.generateNewPlayer(4, Player.PlayerType.NORMAL, selectedColor, getString(R.string.player), takeRandomAvatar());
        Player remote1 = Player.generateNewPlayer(4, opponentType, secondColor, getOpponentName(), getOpponentAvatar());
        Player remote2 =
                Player.generateNewPlayer(4, opponentType, thirdColor, getOpponentName(), opponentType.equals(Player.PlayerType.AI) ? "robo_avtar2" : takeRandomAvatar());
        Player remote3 = Player.generateNewPlayer(4,
                opponentType, fourthColor, getOpponentName(), opponentType.equals(Player.PlayerType.AI) ? "robo_avtar3" : takeRandomAvatar());
        // Names are saved only for human opponents; player2Name goes through setPlayer2Name, while
        // the third and fourth are written to the shared preferences under the keys held by the
        // p3_name and p4_name strings, and apply writes them asynchronously.
        if (opponentType.equals(Player.PlayerType.NORMAL)) {
            PreferenceStore.getInstance().setPlayer2Name(getContext(), player2Name);

            PreferenceStore.getInstance().preferences.edit()
                    .putString(getContext().getString(R.string.p3_name), player3Name)
                    .apply();

            PreferenceStore.getInstance().preferences.edit()
                    .putString(getContext().getString(R.string.p4_name), player4Name)
                    .apply();

        }
        // The array order is the local player, then the opponents in the order of their derived
        // colors.
        players.add(local);
        players.add(remote1);
        players.add(remote2);
        players.add(remote3);
        return players.toArray(new Player[players.size()]);
    }

    /**
     * Same as createFourPlayers without a fourth player: empty when selectedColor, secondColor,
     * thirdColor or opponentType is null, and only the second and third names are saved.
     */
    public final Player[] createThreePlayers() {
        ArrayList<Player> players = new ArrayList<>();
        if (selectedColor == null || secondColor == null || thirdColor == null || opponentType == null) {
            return players.toArray(new Player[players.size()]);
        }
        Player local = Player.generateNewPlayer(4, Player.PlayerType.NORMAL, selectedColor, getString(R.string.player), takeRandomAvatar());
        Player remote1 = Player.generateNewPlayer(4, opponentType, secondColor, getOpponentName(), getOpponentAvatar());
        Player remote2 =
                Player.generateNewPlayer(4, opponentType, thirdColor, getOpponentName(), opponentType.equals(Player.PlayerType.AI) ? "robo_avtar2" : takeRandomAvatar());
        if (opponentType.equals(Player.PlayerType.NORMAL)) {
            PreferenceStore.getInstance().setPlayer2Name(getContext(), player2Name);

            PreferenceStore.getInstance().preferences.edit()
                    .putString(getContext().getString(R.string.p3_name), player3Name)
                    .apply();

        }
        players.add(local);
        players.add(remote1);
        players.add(remote2);
        return players.toArray(new Player[players.size()]);
    }

    /**
     * Empty when selectedColor, secondColor or opponentType is null; the single opponent gets the
     * first robo avatar if AI, and only player2Name is saved for a human opponent.
     */
    public final Player[] createTwoPlayers() {
        ArrayList<Player> players = new ArrayList<>();
        if (selectedColor == null || secondColor == null || opponentType == null) {
            return players.toArray(new Player[players.size()]);
        }
        Player local = Player.generateNewPlayer(4, Player.PlayerType.NORMAL,
                selectedColor, getString(R.string.player), takeRandomAvatar());
        Player remote = Player.generateNewPlayer(4, opponentType, secondColor, getOpponentName(), getOpponentAvatar());
        if (opponentType.equals(Player.PlayerType.NORMAL)) {
            PreferenceStore.getInstance().setPlayer2Name(getContext(), player2Name);
        }
        players.add(local);
        players.add(remote);
        return players.toArray(new Player[players.size()]);
    }

    /**
     * Clears all four colors, then sets red, derives the opponents and highlights red. playerCount
     * must be set before selectColor, which reads it.
     */
    public final void resetColorSelection(int playerCount) {
        // Clearing all four first matters because selectColor only writes the colors the new count
        // needs, so a drop from 4 to 2 players would otherwise leave thirdColor and fourthColor
        // set.
        selectedColor = null;
        secondColor = null;
        thirdColor = null;
        fourthColor = null;
        this.playerCount = playerCount;
        selectedColor = Player.PlayerColor.RED;
        selectColor(this.selectedColor);
        greenSelector.setBackgroundResource(0);
        blueSelector.setBackgroundResource(0);
        yellowSelector.setBackgroundResource(0);
        redSelector.setBackgroundResource(R.drawable.selector_green);
        greenTick.setBackgroundResource(0);
        blueTick.setBackgroundResource(0);
        yellowTick.setBackgroundResource(0);
        redTick.setBackgroundResource(R.drawable.tick);
    }

    /**
     * Shows the tick of the selected player count; a new count marks red as the selected color.
     **/
    public final void selectPlayerCount(int count) {
        // Only counts 3 and 4 have their own cases; any other value, including 0, is treated as 2.
        // Each case does nothing if the count is already current, so tapping the selected count
        // keeps the chosen color.
        switch (count) {
            case 4: {
                if (playerCount != 4) {
                    twoPlayerTick.setVisibility(View.INVISIBLE);
                    threePlayerTick.setVisibility(View.INVISIBLE);
                    fourPlayerTick.setVisibility(View.VISIBLE);
                    resetColorSelection(4);
                }
                break;
            }
            case 3: {
                if (playerCount != 3) {
                    twoPlayerTick.setVisibility(View.INVISIBLE);
                    threePlayerTick.setVisibility(View.VISIBLE);
                    fourPlayerTick.setVisibility(View.INVISIBLE);
                    resetColorSelection(3);
                }
                break;
            }
            default:
                if (playerCount != 2) {
                    twoPlayerTick.setVisibility(View.VISIBLE);
                    threePlayerTick.setVisibility(View.INVISIBLE);
                    fourPlayerTick.setVisibility(View.INVISIBLE);
                    resetColorSelection(2);
                }
                break;
        }
    }

    /**
     * Derives opponent colors by stepping round the indexes 0 to 3 from the chosen color's
     * ordinal, used as the index colorFromIndex reads. With 2 players the opponent is two steps
     * on: index 1 gives 2, then 3, so BLUE. With 3 or 4 players each color is one step past the
     * one before: from index 3 the next ones are 0, 1, 2, giving RED, GREEN, YELLOW. A playerCount
     * other than 2, 3 or 4 derives nothing.
     */
    public final void selectColor(Player.PlayerColor color) {
        selectedColor = color;

        // A null color stops here, leaving the derived colors as they were.
        if (selectedColor == null) {
            return;
        }

        if (playerCount == 2) {
            secondColor = colorFromIndex(nextColorIndex(nextColorIndex(selectedColor.ordinal())));
        } else if (playerCount == 3) {
            secondColor = colorFromIndex(nextColorIndex(selectedColor.ordinal()));
            thirdColor = colorFromIndex(nextColorIndex(secondColor.ordinal()));
        } else if (playerCount == 4) {
            secondColor = colorFromIndex(nextColorIndex(selectedColor.ordinal()));
            thirdColor = colorFromIndex(nextColorIndex(secondColor.ordinal()));
            fourthColor = colorFromIndex(nextColorIndex(thirdColor.ordinal()));
        }
    }

    /**
     * Steps one place round the four indexes: 0 to 1, 1 to 2, 2 to 3, and 3 back to 0.
     */
    public final int nextColorIndex(int index) {
        return (index + 1 > 3) ? 0 : (index + 1);
    }

    /**
     * Besides 1 to 3, index 0 and any out-of-range value give RED.
     */
    public final Player.PlayerColor colorFromIndex(int index) {

        switch (index) {
            case 1: {
                return Player.PlayerColor.GREEN;
            }
            case 2: {
                return Player.PlayerColor.YELLOW;
            }
            case 3: {
                return Player.PlayerColor.BLUE;
            }
            default: {
                return Player.PlayerColor.RED;
            }
        }
    }

    @Override
    public void onViewCreated(View parentView, Bundle savedInstanceState) {
        // Parse failures are printed and leave opponentType null; the view setup below still runs.
        String data = getArguments().getString("data");
        try {
            JSONObject object = new JSONObject(data);
            opponentType = Player.getPlayerTypeViaOrdinal(object.getInt("opponentType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        greenTick = parentView.findViewById(R.id.green_tick);
        redTick = parentView.findViewById(R.id.red_tick);
        yellowTick = parentView.findViewById(R.id.yellow_tick);
        blueTick = parentView.findViewById(R.id.blue_tick);
        twoPlayerButton = parentView.findViewById(R.id.count1);
        twoPlayerButton.setOnClickListener(clickListener);
        threePlayerButton = parentView.findViewById(R.id.count2);
        threePlayerButton.setOnClickListener(clickListener);
        fourPlayerButton = parentView.findViewById(R.id.count3);
        fourPlayerButton.setOnClickListener(clickListener);
        twoPlayerTick = parentView.findViewById(R.id.ivTwoPlayerTick);
        threePlayerTick = parentView.findViewById(R.id.ivThreePlayerTick);
        fourPlayerTick = parentView.findViewById(R.id.ivFourPlayerTick);
        View playButton = parentView.findViewById(R.id.play_colorSelector);
        playButton.setOnClickListener(clickListener);
        redSelector = parentView.findViewById(R.id.redSelectorView_p1);
        greenSelector = parentView.findViewById(R.id.greenSelectorView_p1);
        yellowSelector = parentView.findViewById(R.id.yellowSelectorView_p1);
        blueSelector = parentView.findViewById(R.id.blueSelectorView_p1);
        redSelector.setOnClickListener(clickListener);
        greenSelector.setOnClickListener(clickListener);
        yellowSelector.setOnClickListener(clickListener);
        blueSelector.setOnClickListener(clickListener);
        // On a new instance playerCount is 0, so this selects two players and resets to red; it
        // runs before any saved count is applied below.
        selectPlayerCount(playerCount);
        player2Name = getString(R.string.robo);
        player3Name = getString(R.string.robo);
        player4Name = getString(R.string.robo);
        // Selection goes through the click listener, which does nothing while getContext() is null.
        // Restored values default to 2 players and index 0.
        if (savedInstanceState == null) {
            if (redSelector != null)
                redSelector.callOnClick();
        } else {
            int count = savedInstanceState.getInt("playerCount", 2);
            int colorIndex = savedInstanceState.getInt("playerColor", 0);

            // A saved count equal to the current one does nothing here, since selectPlayerCount
            // ignores repeats.
            selectPlayerCount(count);
            // saved color ordinal: 1 green, 3 blue, 2 yellow, anything else red
            if (colorIndex == 1) {
                if (greenSelector != null)
                    greenSelector.callOnClick();
            } else if (colorIndex == 3) {
                if (blueSelector != null)
                    blueSelector.callOnClick();
            } else if (colorIndex == 2) {
                if (yellowSelector != null)
                    yellowSelector.callOnClick();
            } else {
                if (redSelector != null)
                    redSelector.callOnClick();
            }
        }
        // The back button goes to the private onClick, not the shared listener.
        View backButton = parentView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> ColorSelectorFragment.this.onClick(view));
        // The avatar list is built last; no step above draws from it.
        avatarNames = new ArrayList<>();
        avatarNames.add("1");
        avatarNames.add("2");
        avatarNames.add("3");
        avatarNames.add("4");
        avatarNames.add("5");
        avatarNames.add("6");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_color_selector_new1, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The keys match the reads in onViewCreated; the color is stored as its ordinal, which the
        // restore maps through the same 1, 2, 3 and other cases as colorFromIndex.
        state.putInt("playerCount", playerCount);
        state.putInt("playerColor", selectedColor.ordinal());
    }

    /**
     * Plays the tap sound, then pops the game, colorSelectorScreenComputer and multiPlayerScreen
     * back-stack entries, each inclusive so the named entry goes along with those above it, and
     * opens the home screen only when no fragment is tagged home.
     */
    private void onClick(View view) {
        SoundManager.getInstance().playButtonTap(getContext());
        // The sound is played before this guard, so it plays even when the navigation below is
        // skipped.
        if (getActivity() == null || !isAdded()) return;
        getActivity().getSupportFragmentManager().popBackStack("game", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getActivity().getSupportFragmentManager().popBackStack("colorSelectorScreenComputer", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getActivity().getSupportFragmentManager().popBackStack("multiPlayerScreen", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (getActivity().getSupportFragmentManager().findFragmentByTag("home") == null) {
            ScreenNavigator.getInstance().showScreen(getActivity(), ScreenNavigator.SCREEN_HOME, true, "home", null);
        }
    }

    /**
     * Makes a new Random on each call, picks a uniform index, then removes that entry so later
     * draws can't return the same name. On an empty list, nextInt(0) throws
     * IllegalArgumentException.
     */
    public final String takeRandomAvatar() {
        Random random = new Random();
        int randomIndex = random.nextInt(avatarNames.size());
        String avatarName = avatarNames.get(randomIndex);
        avatarNames.remove(randomIndex);
        return avatarName;
    }
}
