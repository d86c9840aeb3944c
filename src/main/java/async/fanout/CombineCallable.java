package async.fanout;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Writes every finished job's result into the source and returns the source.
 */
public class CombineCallable<T> implements Callable<T> {
    public final List<ListenableFuture<? extends Result<T>>> jobs;
    public final T source;

    public CombineCallable(List<ListenableFuture<? extends Result<T>>> jobs, T source) {
        this.jobs = jobs;
        this.source = source;
    }

    @Override
    public T call() throws Exception {
        // get() does not block here: the jobs have all finished. A failed job throws, and so fails
        // the combined result.
        for (ListenableFuture<? extends Result<T>> job : jobs) {
            job.get().addTo(source);
        }
        return source;
    }
}
