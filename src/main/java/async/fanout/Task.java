package async.fanout;

/**
 * A unit of work registered with a {@link FanOutDispatcher}.
 */
public interface Task<R> {
    /**
     * Starts the work and returns its pending result.
     */
    PendingResult<R> start();
}
