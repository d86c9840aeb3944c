/*
 * Runs the setup that follows the board's intro animation: once it ends, a delayed task re-applies
 * the rotation, refreshes player info, places quick mode lock animations and then either continues
 * the game in progress or starts a new one. The listener holds the GameFragment and reads and
 * writes its fields directly, such as the game, the moving and killed tokens, the dice views and
 * the board view. It therefore depends on the fragment's state at the moment the delay ends.
 * resumeGame picks between the two paths; only onAnimationEnd does any work.
 */
package app.game.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.util.CommonUtils;
import app.ludo.ui.PreferenceStore;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.blacklightsw.ludooffline.game.Player;
import com.blacklightsw.ludooffline.game.Token;

public class GameAnimationEndListener implements Animation.AnimationListener {

    public final GameFragment fragment;
    /**
     * True continues the game already in fragment.game; false calls startGame on it.
     */
    public final boolean resumeGame;

    public GameAnimationEndListener(GameFragment gameFragment, boolean resumeGame) {
        this.fragment = gameFragment;
        this.resumeGame = resumeGame;
    }

    @Override
    /*
     * Called when the board animation ends. After a short delay it restores the board,
     * adds the quick mode locks and then starts a new game or resumes the running one.
     * */
    public void onAnimationEnd(Animation animation) {
        // A null context means the fragment has no host, so nothing is scheduled.
        if (fragment.getContext() == null) {
            return;
        }
        // The work is deferred by 200 ms on a Handler bound to the calling thread's Looper. The
        // null check is repeated inside because fragment.getContext() can turn null during the
        // delay.
        new Handler().postDelayed((new Runnable() {
            @Override
            public void run() {
                if (fragment.getContext() == null) {
                    return;
                }
                // Re-applying the saved rotation and each player's info comes first on both paths.
                GameFragment.applyBoardRotation(fragment, fragment.boardRotation);

                for (Player player : fragment.game.getPlayers()) {
                    fragment.updatePlayerInfo(player);
                }

                // Lock animations are placed only when the local game mode is non-zero and the
                // screen positions exist; players whose isBloodyHands is true get none.
                if (fragment.game.getLocalGameMode() != 0) {
                    if (GameFragment.screenPositions != null) {
                        for (final Player player : fragment.game.getPlayers()) {
                            if (player.isBloodyHands()) {
                                continue;
                            }
                            // The lock view is two cells wide and 1.4 cells tall, shifted up and
                            // left by half its extra size so it centers on the cell position. With
                            // cellSize 40 it is 80 by 56, adjustX 40 and adjustY 16, so x is the
                            // position minus 20 and y the position minus 8; the cast truncates, so
                            // cellSize 41 gives height 57.
                            LottieAnimationView lockView = new LottieAnimationView(fragment.getContext());
                            int imageWidth = fragment.cellSize * 2;
                            int imageHeight = (int) (fragment.cellSize * 1.4D);
                            int adjustX = imageWidth - fragment.cellSize;
                            int adjustY = imageHeight - fragment.cellSize;
                            lockView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
                            fragment.lockParent.addView(lockView);

                            // Each color reads a fixed entry of screenPositions and keeps its view
                            // in the matching corner field of the fragment.
                            int[] endPosition = null;
                            switch (player.getPlayerColor()) {
                                case RED: {
                                    endPosition = GameFragment.screenPositions.get(52);
                                    fragment.bloodyHandsBottomRight = lockView;
                                    break;
                                }
                                case GREEN: {
                                    endPosition = GameFragment.screenPositions.get(59);
                                    fragment.bloodyHandsTopLeft = lockView;
                                    break;
                                }
                                case YELLOW: {
                                    endPosition = GameFragment.screenPositions.get(65);
                                    fragment.bloodyHandsTopRight = lockView;
                                    break;
                                }
                                case BLUE: {
                                    endPosition = GameFragment.screenPositions.get(71);
                                    fragment.bloodyHandsBottomLeft = lockView;
                                    break;
                                }
                            }
                            // With a null position entry, the view is still added but stays at its
                            // default place.
                            if (endPosition != null) {
                                lockView.setX(endPosition[0] - (adjustX / 2));
                                lockView.setY(endPosition[1] - (adjustY / 2));
                            }

                        }

                    }

                    // The lock animation file is loaded whenever the local mode is non-zero, even
                    // without screen positions; TokenAnimationLoader receives the result.
                    LottieCompositionFactory.fromAsset(fragment.getActivity(), "quick_mode_lock.json").addListener(new TokenAnimationLoader(fragment));

                }
                if (resumeGame) {
                    fragment.game.setCallBacks(fragment.gameCallbacks);
                    // Timers are hidden for game mode 0, and for game mode 1 when the local timer
                    // is off; the new-game path uses the same test.
                    if (fragment.game.getGameMode() == 0
                            || (fragment.game.getGameMode() == 1 && !fragment.localTimerEnabled)) {
                        fragment.timerTopLeft.setVisibility(View.GONE);
                        fragment.timerTopRight.setVisibility(View.GONE);
                        fragment.timerBottomRight.setVisibility(View.GONE);
                        fragment.timerBottomLeft.setVisibility(View.GONE);
                    }

                    // With no current player nothing further is restored: no dice, trophies, token
                    // views or board refresh.
                    Player currentPlayer = fragment.game.getCurrentPlayer();
                    if (currentPlayer != null) {
                        fragment.showDiceForPlayer(currentPlayer);

                        for (Player player : fragment.game.getPlayers()) {
                            // Each completed player gets its trophy shown again.
                            if (player.getPlayerState().equals(Player.PlayerState.COMPLETED))
                                fragment.showWinnerTrophy(player);
                        }

                        fragment.createTokenViews();

                        // Only the first matching branch runs. A roll still animating goes on with
                        // the turn, a pending move starts playTurn, a token in flight finishes
                        // its move, and a pending kill is completed.
                        if (fragment.game.isRunning() && fragment.game.isVsComputerGameRunning()) {
                            if (!fragment.game.canRollDice() && !fragment.game.canMoveToken()
                                    && fragment.isDiceAnimating) {
                                fragment.continueAfterRoll();
                            } else if (!fragment.game.canRollDice() && fragment.game.canMoveToken()
                                    && fragment.movingToken == null) {
                                // The roll still to be played shows on the dice, as after a roll.
                                fragment.rolledValue = fragment.game.getDiceValue();
                                fragment.diceViews[fragment.cornerOf(currentPlayer)].setBackgroundResource(fragment.getDiceFaceResource());
                                fragment.playTurn();

                            } else if (fragment.movingToken != null) {
                                fragment.onMoveFinished();

                            } else if (fragment.killedToken != null) {
                                fragment.finishKillMove();
                            }

                            // These steps run after the branch above, whichever one ran, and only
                            // while the game is running against the computer.
                            fragment.game.resetTokensPosition();
                            fragment.isRotating = false;
                            fragment.boardView.setVisibility(View.VISIBLE);
                            fragment.startFrameTimer();
                            fragment.updateTokenPositions(fragment.getContext(), fragment.boardRotation);
                            fragment.boardView.invalidate();

                        } else {
                            // A game that is no longer running, or is not against the computer,
                            // goes straight to the rankings.
                            fragment.showRankings();
                        }
                    }

                } else {

                    fragment.game.setCallBacks(fragment.gameCallbacks);

                    // A new game starts at round position 1.
                    fragment.game.setCurrentRoundPosition(1);

                    if (fragment.game.getGameMode() == 0
                            || (fragment.game.getGameMode() == 1 && !fragment.localTimerEnabled)) {
                        fragment.timerTopLeft.setVisibility(View.GONE);
                        fragment.timerTopRight.setVisibility(View.GONE);
                        fragment.timerBottomRight.setVisibility(View.GONE);
                        fragment.timerBottomLeft.setVisibility(View.GONE);
                    }


                    // The streak preference only moves from 0 to 1 here: with game mode 0 and a
                    // stored streak of 0, 0 + 1 is written; any other value is left as it is.
                    if (fragment.game.getGameMode() == 0 && PreferenceStore.getInstance().getPlayerForceWinStreak() == 0) {
                        CommonUtils.putIntPref(
                                PreferenceStore.getInstance().preferences,
                                "preferences_playerForceWinStreak",
                                PreferenceStore.getInstance().getPlayerForceWinStreak() + 1
                        );
                    }
                    // startGame gets the local player's index, found from its color, and whether
                    // the game comes from a save.
                    fragment.game.startGame(fragment.game.getPlayerIndex(fragment.localPlayerColor), fragment.fromSavedGame);

                    // Unlike the resume path, the board is shown and the frame timer started
                    // before the token views are created.
                    fragment.game.resetTokensPosition();
                    fragment.isRotating = false;
                    fragment.boardView.setVisibility(View.VISIBLE);
                    fragment.startFrameTimer();
                    fragment.boardView.invalidate();
                    fragment.createTokenViews();
                    // A moving token takes precedence over a killed one; if neither is set, the
                    // two-argument startMoveAnimation overload runs with null and false.
                    if (fragment.movingToken != null || fragment.killedToken != null) {
                        if (fragment.movingToken != null) {
                            if (fragment.movingToken != null) {
                                Token moving = fragment.movingToken;
                                // The move path index is reset to -1, and the current player's
                                // token with the same id has its moving flag and path cleared
                                // before the move animation restarts with third argument 0.
                                moving.setCurrentMovePathIndex(-1);
                                Player player = fragment.game.getCurrentPlayer();
                                for (Token token : player.getTokens()) {
                                    if (moving.getId() == token.getId()) {
                                        token.setMoving(false);
                                        token.resetMovePath();
                                        break;
                                    }
                                }
                                fragment.startMoveAnimation(moving, null, 0);
                            }
                        } else {
                            if (fragment.killedToken != null) {
                                Token killed = fragment.killedToken;
                                // The stored token is replaced by the game's token with the color
                                // and id of the killer move's token, and that one is animated with
                                // third argument 1.
                                killed.setCurrentMovePathIndex(-1);
                                killed = fragment.game.getToken(fragment.killerMove.getToken().getColor(), fragment.killerMove.getToken().getId());
                                fragment.killedToken = killed;
                                fragment.startMoveAnimation(killed, null, 1);
                            }
                        }
                    } else
                        fragment.startMoveAnimation(null, false);


                }

            }
        }), 200);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
