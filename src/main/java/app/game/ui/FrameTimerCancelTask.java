package app.game.ui;

public class FrameTimerCancelTask implements Runnable {
    public final GameFragment fragment;

    public FrameTimerCancelTask(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        // Skips cancelling the frame timer when the screen has no context.
        if (fragment.getContext() == null) {
            return;
        }
        fragment.cancelFrameTimer();
    }
}
