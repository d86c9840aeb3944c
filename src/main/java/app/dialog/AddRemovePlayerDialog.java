/*
 * Shows four colour slots whose colours are rotated by initialColor, and labels each slot as add
 * or remove from the players list. onCreate looks up the views and fills tokenColors with
 * rotateColors. It then tags each slot parent with a Player.PlayerColor through setTokenColor and
 * styles the slot with updateSlot. The click handler, updateSlot and removeActivePlayer all read
 * that tag back. Taps reach listener as onColorToggled or onPlayerRemoved, and dismiss() reports
 * onDismissed. listener must be assigned before a slot is tapped, because the click path calls it
 * without a null check.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.CommonUtils;

import com.blacklightsw.ludooffline.game.Player;
import com.bsw.games.ludo.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lets the user fill or empty the four colour slots during a game. Each slot parent carries a
 * Player.PlayerColor tag, and the slot label decides whether a tap removes or adds.
 */
public class AddRemovePlayerDialog extends Dialog {

    /**
     * Each slot has five views. The tappable parent also carries the colour tag. The selector's
     * drawable turns red or green. Then come the token image, a background that gets the add or
     * remove drawable, and the label whose text the click handler reads to choose between remove
     * and add.
     */
    public View slot1Parent;
    public View slot1Selector;
    public View slot1Token;
    public View slot1Background;
    public TextView slot1Label;

    public View slot2Parent;
    public View slot2Selector;
    public View slot2Token;
    public View slot2Background;
    public TextView slot2Label;

    public View slot3Parent;
    public View slot3Selector;
    public View slot3Token;
    public View slot3Background;
    public TextView slot3Label;

    public View slot4Parent;
    public View slot4Selector;
    public View slot4Token;
    public View slot4Background;
    public TextView slot4Label;

    /**
     * Receives the outcome of taps. The click path and removeActivePlayer call it without a null
     * check, while dismiss() checks it first.
     */
    public AddRemoveListener listener;
    /**
     * Held weakly. Once the reference is cleared, onCreate skips tagging and wiring the slots, and
     * every tap is ignored.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Base colour order before rotation: index 0 green, 1 yellow, 2 blue, 3 red.
     */
    public int[] colorIds = new int[]{R.color.colorGreen, R.color.colorYellow, R.color.colorBlue, R.color.colorRed};
    /**
     * Colour resource for each slot after rotation, with index 0 for slot 1. It is built in
     * onCreate and stays null until then.
     */
    public int[] tokenColors;

    /**
     * Stored as passed, not copied, so later reads see any changes the caller makes to the list.
     */
    public List<Player> players;
    public Player.PlayerColor initialColor;
    /**
     * When false, dismiss() closes the dialog without calling onDismissed.
     */
    public boolean notifyOnDismiss = true;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps on hidden or gone views are ignored, and so is every tap once the context
            // reference is cleared.
            if (contextRef.get() == null || view.getVisibility() != View.VISIBLE) {
                return;
            }
            switch (view.getId()) {
                case R.id.close_exitDialog:
                    AddRemovePlayerDialog.this.dismiss();
                    return;
                case R.id.view1_parent:
                    // A slot showing the remove text removes its player. A slot showing neither
                    // remove nor add ignores the tap, for example a completed player. Only the add
                    // text falls through to onColorToggled.
                    if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.remove_player, slot1Label.getText())) {
                        removeActivePlayer(view);
                        return;
                    } else if (!CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.add, slot1Label.getText())) {
                        return;
                    }
                    break;
                case R.id.view2_parent:
                    if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.remove_player, slot2Label.getText())) {
                        removeActivePlayer(view);
                        return;
                    } else if (!CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.add, slot2Label.getText())) {
                        return;
                    }
                    break;
                case R.id.view3_parent:
                    if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.remove_player, slot3Label.getText())) {
                        removeActivePlayer(view);
                        return;
                    } else if (!CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.add, slot3Label.getText())) {
                        return;
                    }
                    break;
                case R.id.view4_parent:
                    if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.remove_player, slot4Label.getText())) {
                        removeActivePlayer(view);
                        return;
                    } else if (!CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.add, slot4Label.getText())) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached only from a slot whose label shows the add text. The slot's tag, set by
            // setTokenColor, names the colour to add.
            listener.onColorToggled((Player.PlayerColor) view.getTag());
        }
    };

    /**
     * Views are not touched here. They exist only after onCreate sets the content view.
     */
    public AddRemovePlayerDialog(Context context, Player.PlayerColor initialColor, List<Player> players) {
        super(context, R.style.SlidingDialog);
        contextRef = new WeakReference<>(context);
        this.players = players;
        this.initialColor = initialColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addremove_player);
        // Becomes true if any entry in players has type AI. It only changes how slot 4 is drawn.
        boolean hasAiPlayer = false;
        try {
            // Stretches the window to full width with height wrapping its content. Any failure in
            // this block is only logged.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params != null) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(params);
            }
            initViews();
            tokenColors = new int[colorIds.length];
            // Turns the initial colour's ordinal into a rotation. Ordinal 1 gives rotateColors(3),
            // so tokenColors becomes yellow, blue, red, green. Ordinal 3 gives rotation 1, so it
            // becomes red, green, yellow, blue. Ordinal 0 keeps green, yellow, blue, red.
            switch (initialColor.ordinal()) {
                case 1:
                    rotateColors(3);
                    break;
                case 2:
                    rotateColors(2);
                    break;
                case 3:
                    rotateColors(1);
                    break;
                default:
                    rotateColors(0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each slot is tagged before updateSlot runs, because updateSlot matches players by the
        // parent's tag.
        if (contextRef.get() != null) {
            setTokenColor(slot1Parent, tokenColors[0]);
            updateSlot(slot1Parent, slot1Selector, slot1Token, slot1Background, slot1Label);
            setTokenColor(slot2Parent, tokenColors[1]);
            updateSlot(slot2Parent, slot2Selector, slot2Token, slot2Background, slot2Label);
            setTokenColor(slot3Parent, tokenColors[2]);
            updateSlot(slot3Parent, slot3Selector, slot3Token, slot3Background, slot3Label);
            for (Player player : players) {
                if (player.getPlayerType().equals(Player.PlayerType.AI)) {
                    hasAiPlayer = true;
                    break;
                }
            }

            // With an AI player present, slot 4 skips updateSlot. It gets a green selector and its
            // token image, but its label and background keep their layout values, so a tap acts on
            // whatever that text is.
            if (hasAiPlayer) {
                setTokenColor(slot4Parent, tokenColors[3]);
                slot4Selector.setBackground(getContext().getResources().getDrawable(R.drawable.selector_green));
                setTokenBackground(slot4Parent, slot4Token);
            } else {
                setTokenColor(slot4Parent, tokenColors[3]);
                updateSlot(slot4Parent, slot4Selector, slot4Token, slot4Background, slot4Label);
            }

            // Listeners are attached last, after every slot has its tag, since the click handler
            // casts the tag to Player.PlayerColor.
            this.slot1Parent.setOnClickListener(this.clickListener);
            this.slot2Parent.setOnClickListener(this.clickListener);
            this.slot3Parent.setOnClickListener(this.clickListener);
            this.slot4Parent.setOnClickListener(this.clickListener);
            findViewById(R.id.close_exitDialog).setOnClickListener(this.clickListener);
        }
    }

    /**
     * Must run after setContentView, because the lookups search the dialog's inflated layout.
     */
    public final void initViews() {
        this.slot1Parent = findViewById(R.id.view1_parent);
        this.slot1Selector = findViewById(R.id.selector_view1);
        this.slot1Token = findViewById(R.id.token_view1);
        this.slot1Background = findViewById(R.id.add_remove_view1_bg);
        this.slot1Label = findViewById(R.id.add_remove_view1_txt);

        this.slot2Parent = findViewById(R.id.view2_parent);
        this.slot2Selector = findViewById(R.id.selector_view2);
        this.slot2Token = findViewById(R.id.token_view2);
        this.slot2Background = findViewById(R.id.add_remove_view2_bg);
        this.slot2Label = findViewById(R.id.add_remove_view2_txt);

        this.slot3Parent = findViewById(R.id.view3_parent);
        this.slot3Selector = findViewById(R.id.selector_view3);
        this.slot3Token = findViewById(R.id.token_view3);
        this.slot3Background = findViewById(R.id.add_remove_view3_bg);
        this.slot3Label = findViewById(R.id.add_remove_view3_txt);

        this.slot4Parent = findViewById(R.id.view4_parent);
        this.slot4Selector = findViewById(R.id.selector_view4);
        this.slot4Token = findViewById(R.id.token_view4);
        this.slot4Background = findViewById(R.id.add_remove_view4_bg);
        this.slot4Label = findViewById(R.id.add_remove_view4_txt);
    }

    // Shifts the color order so that the slots start at the given offset
    public final void rotateColors(int rotation) {
        // Each base colour i moves to index (i + rotation) mod 4. For example, rotation 2 sends
        // green to 2, yellow to 3, blue to 0 and red to 1, giving blue, red, green, yellow.
        int i = 0;
        while (i < this.colorIds.length) {
            this.tokenColors[(i + rotation) % this.colorIds.length] = this.colorIds[i];
            i++;
        }
    }

    /**
     * Finds the first player whose colour equals the slot's tag and who is active, and passes that
     * player to onPlayerRemoved. If none matches, nothing happens. Tags are enum constants, so ==
     * compares identity.
     */
    public final void removeActivePlayer(View view) {
        for (int i = 0; i < players.size(); i++) {
            if (view.getTag() == players.get(i).getPlayerColor() && players.get(i).isActive()) {
                listener.onPlayerRemoved(players.get(i));
                return;
            }
        }
    }

    /**
     * Turns a colour resource into the matching Player.PlayerColor tag. Any id other than green,
     * red or yellow becomes BLUE.
     */
    public final void setTokenColor(View parentView, int colorId) {
        parentView.setTag(colorId == R.color.colorGreen ? Player.PlayerColor.GREEN : colorId == R.color.colorRed ? Player.PlayerColor.RED : colorId == R.color.colorYellow ? Player.PlayerColor.YELLOW : Player.PlayerColor.BLUE);
    }

    /**
     * Picks the token drawable from the tag's ordinal: 0 red, 1 green, 2 yellow, 3 blue. Other
     * ordinals leave the view unchanged. The tag must be set first, because the cast and ordinal()
     * run on it.
     */
    public final void setTokenBackground(View parent, View tokenView) {
        switch (((Player.PlayerColor) parent.getTag()).ordinal()) {
            case 0:
                tokenView.setBackground(getContext().getResources().getDrawable(R.drawable.token_red));
                return;
            case 1:
                tokenView.setBackground(getContext().getResources().getDrawable(R.drawable.token_green));
                return;
            case 2:
                tokenView.setBackground(getContext().getResources().getDrawable(R.drawable.token_yellow));
                return;
            case 3:
                tokenView.setBackground(getContext().getResources().getDrawable(R.drawable.token_blue));
                return;
            default:
                return;
        }
    }

    /*
    Updates the player slot to show "add" or "remove" based on whether a player has joined
     */
    public final void updateSlot(View parent, View selectorView, View tokenView, View backgroundView, TextView slotLabel) {
        // Only the first player with the slot's colour decides the result, because every branch
        // below ends the loop.
        boolean found = false;

        for (int i = 0; i < players.size(); i++) {
            if (parent.getTag() == players.get(i).getPlayerColor()) {
                // An active player shows remove when the list has two or more entries. With fewer
                // entries, only the selector turns green and the label keeps its current text.
                if (players.get(i).isActive()) {
                    // Counts every entry in players, not only active ones. With two entries the
                    // remove goes to the listener, which offers to leave the game instead.
                    if (players.size() >= 2) {
                        selectorView.setBackground(getContext().getResources().getDrawable(R.drawable.selector_red));
                        backgroundView.setBackground(getContext().getResources().getDrawable(R.drawable.remove_btn));
                        slotLabel.setText(getContext().getResources().getString(R.string.remove_player));
                    } else {
                        selectorView.setBackground(getContext().getResources().getDrawable(R.drawable.selector_green));
                    }
                    setTokenBackground(parent, tokenView);
                    found = true;
                    break;
                } else if (players.get(i).getPlayerState().equals(Player.PlayerState.COMPLETED)) {
                    found = true;
                    break;
                } else {
                    // A matching player that is neither active nor completed leaves found false,
                    // so the slot is offered as add.
                    break;
                }
            }
        }
        // Also reached when no player has this colour.
        if (!found) {
            selectorView.setBackground(getContext().getResources().getDrawable(R.drawable.selector_green));
            backgroundView.setBackground(getContext().getResources().getDrawable(R.drawable.add_btn));
            slotLabel.setText(getContext().getResources().getString(R.string.add));
            setTokenBackground(parent, tokenView);
        }
    }

    @Override
    public void dismiss() {
        // The dialog is closed before the listener hears about it.
        super.dismiss();
        if (this.notifyOnDismiss && listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Callbacks for the three outcomes: a colour to add, a player to remove, and the dialog
     * closing.
     */
    public interface AddRemoveListener {

        void onColorToggled(Player.PlayerColor playerColor);

        void onPlayerRemoved(Player player);

        void onDismissed();
    }
}
