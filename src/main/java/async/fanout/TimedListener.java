package async.fanout;

import android.util.Log;

import core.time.Clock;

/**
 * Logs how long a task took, from the start time it is given until it runs.
 */
public class TimedListener implements Runnable {
    public final Task<?> task;
    public final long startTime;

    public TimedListener(Task<?> task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        long elapsed = Clock.timeSource.now() - startTime;
        Log.d("FanOutDispatcher", task.getClass().getName() + " took " + elapsed + " ms");
    }
}
