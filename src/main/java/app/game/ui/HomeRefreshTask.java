package app.game.ui;

public class HomeRefreshTask implements Runnable {
    public final GameFragment fragment;

    public HomeRefreshTask(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        // Skips cancelling the frame timer when h() is null.
        if (fragment.h() == null) {
            return;
        }
        fragment.cancelFrameTimer();
    }
}
