package async.fanout;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * A result that is completed later, by {@code complete} or {@code completeExceptionally}.
 */
public class PendingResult<V> extends CompletableFuture<V> {
    /**
     * Runs the listener on the executor once this result has finished, successfully or not.
     */
    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
