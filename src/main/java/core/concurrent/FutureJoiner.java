package core.concurrent;

import async.fanout.PendingResult;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Waits for a list of pending results to finish, whether they succeed or fail.
 */
public final class FutureJoiner {
    private final CompletableFuture<Void> all;

    private FutureJoiner(CompletableFuture<Void> all) {
        this.all = all;
    }

    public static FutureJoiner whenAll(List<? extends CompletableFuture<?>> futures) {
        return new FutureJoiner(CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])));
    }

    /**
     * Runs the callable on the executor once every result has finished; its value or exception
     * completes the returned result.
     */
    public <V> PendingResult<V> call(Callable<V> callable, Executor executor) {
        PendingResult<V> result = new PendingResult<>();
        all.whenCompleteAsync((ignored, error) -> {
            try {
                result.complete(callable.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }, executor);
        return result;
    }
}
