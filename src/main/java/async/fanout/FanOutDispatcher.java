package async.fanout;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import core.time.Clock;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Starts every registered task and combines their pending results.
 */
public final class FanOutDispatcher<T> {
  public final Executor executor;
  public final Set<Task<? extends Result<T>>> handlers;

  public FanOutDispatcher(
      Executor executor, Set<Task<? extends Result<T>>> handlers) {
    this.executor = executor;
    this.handlers = handlers;
  }

  public final ListenableFuture<T> dispatch(T source) {
    List<ListenableFuture<? extends Result<T>>> jobs = getJobs();
    // The combine step runs on the executor only once every job has finished, and it gets the same
    // job list.
    return Futures.whenAllComplete(jobs).call(new CombineCallable(jobs, source), executor);
  }

  private List<ListenableFuture<? extends Result<T>>> getJobs() {
    List<ListenableFuture<? extends Result<T>>> jobs = new ArrayList<>(handlers.size());
    for (Task<? extends Result<T>> handler : handlers) {
      // Read before the start, so the time includes the task's own start-up work.
      long start = Clock.timeSource.now();
      ListenableFuture<? extends Result<T>> owner = handler.start();
      // The flag is read again for each task, so a change during the loop times only some of them.
      if (Config.timingEnabled.get()) {
        // Attach a listener that is given the task and the time it was started
        TimedListener listener = new TimedListener(handler, start);
        owner.addListener(listener, MoreExecutors.directExecutor());
      }
      jobs.add(owner);
    }
    return jobs;
  }
}
