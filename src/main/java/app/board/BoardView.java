/*
 * Turns taps on the board into token or field selections for the hosting GameFragment, and asks
 * that fragment to relayout the board when the view's size changes; the view draws nothing itself.
 * Both paths go through the callbacks object, which must be a GameFragment.GameBoardListener. Both
 * do nothing until callbacks is set and its fragment is attached to a context. A tap is resolved
 * when the finger lifts, and a token of the current player under the point takes priority over the
 * board cell under it.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.game.ui.GameFragment;
import app.game.ui.BoardRelayoutTask;

import com.blacklightsw.ludooffline.game.Game;

public class BoardView extends View {
    public BoardCallbacks callbacks;

    /**
     * ACTION_DOWN and ACTION_MOVE are consumed so Android keeps delivering the gesture through
     * ACTION_UP. Any other action returns false.
     */
    public View.OnTouchListener touchListener = (v, event) -> {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_UP:
                if (callbacks != null) {
                    GameFragment.GameBoardListener listener = (GameFragment.GameBoardListener) callbacks;
                    if (listener.fragment.getContext() != null) {
                        GameFragment fragment = listener.fragment;
                        // Taps are ignored when there is no game, when a single-player game has no
                        // current player (index -1), or while a token is still moving.
                        if (fragment.game == null ||
                                (!fragment.isMultiPlayer && fragment.game.getCurrentPlayerIndex() == -1) ||
                                fragment.movingToken != null) {
                            return true;
                        }

                        // find the board field whose cell contains the touch point
                        int field = -1;
                        // Each screen position is the top-left corner of a square cell cellSize
                        // wide. With cellSize 40, a cell at (100, 200) spans x 100–140 and y
                        // 200–240, so a tap at (120, 230) picks it. The first match in the map's
                        // iteration order wins, and field stays -1 when nothing matches.
                        if (GameFragment.screenPositions != null && !GameFragment.screenPositions.isEmpty()) {
                            for (int i : GameFragment.screenPositions.keySet()) {
                                int[] xy = GameFragment.screenPositions.get(i);
                                if (x >= xy[0] && x <= (xy[0] + fragment.cellSize) && y >= xy[1] && y <= (xy[1] + fragment.cellSize)) {
                                    field = i;
                                    break;
                                }
                            }
                        }

                        Game game = listener.fragment.game;
                        // A current-player token at the point is chosen first; otherwise the
                        // cell's field is passed on, which may be -1.
                        int tokenField = game.getTokenFieldIdByPosition(x, y, game.getCurrentPlayer());
                        if (tokenField > -1) {
                            GameFragment.handleTokenSelection(listener.fragment, tokenField, -1);
                        } else {
                            GameFragment.handleTokenSelection(listener.fragment, field, -1);
                        }
                    }
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                return true;

        }

        return false;
    };

    public Paint paint;

    public BoardView(Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The board is drawn into a hardware layer with this paint. The layer is set only here, so
        // a paint passed to setPaint later is not applied to it.
        setLayerType(View.LAYER_TYPE_HARDWARE, this.paint);
        setOnTouchListener(touchListener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (callbacks != null) {
            GameFragment.GameBoardListener listener = (GameFragment.GameBoardListener) callbacks;
            if (listener.fragment.getContext() != null) {
                boolean rotating = listener.fragment.isRotating;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (callbacks != null) {
            GameFragment.GameBoardListener listener = (GameFragment.GameBoardListener) callbacks;
            if (listener.fragment.getContext() != null) {
                // The relayout is posted to the board layout's message queue instead of running
                // here, so it runs after the current size change has finished.
                listener.fragment.gameBoardLayout.post(new BoardRelayoutTask(listener));
            }
        }
    }

    public interface BoardCallbacks {

    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setCallBacks(BoardCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
