package async.fanout;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Config {
    // When set, the dispatcher records each task's time from start to finish
    public static final AtomicBoolean timingEnabled = new AtomicBoolean(false);
}
