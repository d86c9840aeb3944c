package async.fanout;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A unit of work registered with a {@link FanOutDispatcher}.
 */
public interface Task<R> {
    /**
     * Starts the work and returns its pending result.
     */
    ListenableFuture<R> start();
}
