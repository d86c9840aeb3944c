package app.game.ui;

public class HomeRefreshTask implements Runnable {
    public final GameFragment fragment;

    public HomeRefreshTask(GameFragment fragment) {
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
