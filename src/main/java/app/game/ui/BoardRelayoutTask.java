/*
 * Rebuilds the token layout for the board's current rotation. It drops and recomputes the cached
 * screen positions, resets the tokens and their views, clears any in-flight move animations,
 * replays a pending move, and finally redraws the tokens.
 */
package app.game.ui;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Recomputes token screen positions for the current boardRotation and redraws the tokens. Does
 * nothing while isRotating or when the fragment's getContext() is null.
 */
public class BoardRelayoutTask implements Runnable {
    public final GameFragment.RelayoutOwner owner;

    public BoardRelayoutTask(GameFragment.RelayoutOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.gameFragment.getContext() != null && !owner.gameFragment.isRotating) {
            try {

                // Returns early unless a started game has at least one token view to place.
                if (owner.gameFragment.game == null || owner.gameFragment.tokenViews == null || 
                    !owner.gameFragment.game.isStarted() || owner.gameFragment.tokenViews.size() <= 0)
                    return;

                // The cache is cleared and then set to null before calculateTokenPositions
                // rebuilds it for the new rotation. If the cache is already null, clear() throws,
                // and the catch below ends the relayout.
                GameFragment.positionCache.clear();
                GameFragment.positionCache = null;
                GameFragment.calculateTokenPositions(owner.gameFragment, owner.gameFragment.boardRotation);
                owner.gameFragment.game.resetTokensPosition();
                GameFragment.initTokenViews(owner.gameFragment);
                if (owner.gameFragment.animatingArea != null) {
                    // Every child of animatingArea is cast to FrameLayout. Its animations are
                    // stopped and its first child is hidden before all children are removed.
                    for (int idx = 0; idx < owner.gameFragment.animatingArea.getChildCount(); idx++) {
                        FrameLayout child = (FrameLayout) owner.gameFragment.animatingArea.getChildAt(idx);
                        child.clearAnimation();
                        View grandChild = child.getChildAt(0);
                        if (grandChild != null) {
                            grandChild.clearAnimation();
                            grandChild.setVisibility(View.INVISIBLE);
                        }
                    }
                    owner.gameFragment.animatingArea.removeAllViews();
                }
                // If the dice can't be rolled, a token can move, and none is moving, playTurn runs
                // again so the pending move stays available after the relayout.
                if (!owner.gameFragment.game.canRollDice() && owner.gameFragment.game.canMoveToken() && owner.gameFragment.movingToken == null)
                    owner.gameFragment.playTurn();
                owner.gameFragment.updateTokenPositions(owner.gameFragment.getContext(), owner.gameFragment.boardRotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
