package async.fanout;

import java.util.concurrent.Executor;

public final class Callbacks {
    // Runs listeners directly on the thread that finished the task
    public static final Executor listenerExecutor = Runnable::run;
}
