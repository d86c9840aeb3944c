/*
 * Handles the answer to the add-player question for one color. On yes, it builds a new player: an
 * AI in game mode 0 and a normal player otherwise, each with the first avatar no current player
 * uses. It then adjusts the current-player index, adds the player, and rebuilds the info panel and
 * token views. In local modes other than 0 it also places a lock animation view on that color's
 * corner. In every mode it starts loading the "quick_mode_lock.json" composition, which
 * PlayerAnimationLoader applies to the matching corner view if one exists. No and close only
 * dismiss the dialog.
 */
package app.game.ui;

import android.widget.FrameLayout;

import app.dialog.TwoButtonDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.blacklightsw.ludooffline.game.Game;
import com.blacklightsw.ludooffline.game.Player;
import com.bsw.games.ludo.R;

import java.util.HashSet;

public class AddPlayerListener implements TwoButtonDialog.TwoButtonListener {

    public final GameFragment gameView;
    public final Player.PlayerColor color;

    public AddPlayerListener(GameFragment gameView, Player.PlayerColor color) {
        this.gameView = gameView;
        this.color = color;
    }

    @Override
    public void onYes() {
        // Each answer first checks getContext(), so a reply that arrives after the fragment
        // detaches does nothing.
        if (gameView.getContext() != null) {
            gameView.dismissAddPlayerDialog();
            Player player = null;
            if (gameView.game.getGameMode() == 0) {
                HashSet<String> existingImages = new HashSet<String>();
                for (Player existing : gameView.game.getPlayers()) {
                    existingImages.add(existing.getImageResource());
                }
                // The bot avatars are tried in order and the first one missing from existingImages
                // is used. If all three are taken, it falls back to robo_avtar2. Example: with
                // only robo_avtar1 in use, robo_avtar2 is chosen.
                String[] botImages = new String[]{"robo_avtar1", "robo_avtar2", "robo_avtar3"};
                String selectedImage = "robo_avtar2";
                for (String botImage : botImages) {
                    if (!existingImages.contains(botImage)) {
                        selectedImage = botImage;
                        break;
                    }
                }
                player = Player.generateNewPlayer(4, Player.PlayerType.AI, this.color, gameView.getString(R.string.robo), selectedImage);
            } else {
                HashSet<String> existingImages = new HashSet<String>();
                for (Player existing : gameView.game.getPlayers()) {
                    existingImages.add(existing.getImageResource());
                }
                // Human players use the same pick over six numbered avatars and fall back to "1"
                // when all six are in use. Example: with "1" and "2" taken, "3" is chosen.
                String[] playerImages = new String[]{"1", "2", "3", "4", "5", "6"};
                String selectedImage = "1";
                for (String playerImage : playerImages) {
                    if (!existingImages.contains(playerImage)) {
                        selectedImage = playerImage;
                        break;
                    }
                }
                player = Player.generateNewPlayer(4, Player.PlayerType.NORMAL, this.color, gameView.getString(R.string.player), selectedImage);
            }
            // When the added color's ordinal is lower than the current player's, the current index
            // is raised by one before addPlayer runs. Example: the current player sits at index 1
            // with ordinal 2, and adding a color with ordinal 0 sets the index to 2.
            int addedColor = this.color.ordinal();
            if (addedColor < gameView.game.getCurrentPlayer().getPlayerColor().ordinal()) {
                Game game = gameView.game;
                game.setCurrentPlayerIndex(game.getCurrentPlayerIndex() + 1);
            }
            // The player is added before updatePlayerInfo and createTokenViews run, so both work
            // on the enlarged player list.
            gameView.game.addPlayer(player);
            gameView.updatePlayerInfo(player);
            gameView.createTokenViews();
            int localGameMode = this.gameView.game.getLocalGameMode();
            // A lock view is only created once screenPositions exists and the local game mode is
            // not 0.
            if (GameFragment.screenPositions != null && localGameMode != 0) {
                LottieAnimationView lottieAnimationView = new LottieAnimationView(gameView.getContext());
                // The view is two cells wide and 1.4 cells high. The offsets are its overhang past
                // one cell, and half of each is subtracted below to center it on the cell point.
                // Example: cellSize 40 gives 80 by 56 and offsets 40 and 16, so the view starts 20
                // px left of and 8 px above the point.
                int width = gameView.cellSize * 2;
                int height = (int) (gameView.cellSize * 1.4d);
                int xOffset = width - gameView.cellSize;
                int yOffset = height - gameView.cellSize;
                lottieAnimationView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                gameView.lockParent.addView(lottieAnimationView);
                int[] coordinates = null;
                // Each color takes a fixed screenPositions entry and stores the view in the corner
                // field that PlayerAnimationLoader and PlayerLeaveListener read: RED bottom right,
                // GREEN top left, YELLOW top right, BLUE bottom left.
                switch (player.getPlayerColor()) {
                    case RED:
                        coordinates = GameFragment.screenPositions.get(52);
                        gameView.bloodyHandsBottomRight = lottieAnimationView;
                        break;
                    case GREEN:
                        coordinates = GameFragment.screenPositions.get(59);
                        gameView.bloodyHandsTopLeft = lottieAnimationView;
                        break;
                    case YELLOW:
                        coordinates = GameFragment.screenPositions.get(65);
                        gameView.bloodyHandsTopRight = lottieAnimationView;
                        break;
                    case BLUE:
                        coordinates = GameFragment.screenPositions.get(71);
                        gameView.bloodyHandsBottomLeft = lottieAnimationView;
                        break;
                }
                // If the entry is missing, the view stays at its default position.
                if (coordinates != null) {
                    lottieAnimationView.setX(coordinates[0] - xOffset / 2);
                    lottieAnimationView.setY(coordinates[1] - yOffset / 2);
                }
            }
            LottieCompositionFactory.fromAsset(gameView.getActivity(), "quick_mode_lock.json").addListener(new PlayerAnimationLoader(gameView, player));
            gameView.onPlayersChanged();
        }
    }

    /**
     * Declining or closing the dialog only dismisses it, and no player is added.
     */
    @Override
    public void onNo() {
        if (gameView.getContext() != null) {
            gameView.dismissAddPlayerDialog();
        }
    }

    @Override
    public void onClose() {
        if (gameView.getContext() != null) {
            gameView.dismissAddPlayerDialog();
        }
    }
}
