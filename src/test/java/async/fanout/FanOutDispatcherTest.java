/*
 * Checks that FanOutDispatcher, given a direct executor, waits for every task's future before
 * applying any Result to the shared source. It then applies the results in the set's iteration
 * order and returns that same source object.
 */
package async.fanout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class FanOutDispatcherTest {
    @Test(timeout = 5000)
    public void dispatchCombinesEveryResultOnlyAfterTheLateTaskFinishes() throws Exception {
        // Left unset so that one task is still pending at dispatch, while the first and third
        // tasks are already complete.
        SettableFuture<Result<List<String>>> late = SettableFuture.create();
        Set<Task<? extends Result<List<String>>>> tasks = new LinkedHashSet<>();
        tasks.add(() -> finished(source -> source.add("first")));
        tasks.add(() -> late);
        tasks.add(() -> finished(source -> source.add("third")));
        List<String> source = new ArrayList<>();

        ListenableFuture<List<String>> combined =
                new FanOutDispatcher<List<String>>(Runnable::run, tasks).dispatch(source);
        // Two results are ready, yet none has been applied, so results are not applied as they
        // arrive.
        assertFalse(combined.isDone());
        assertEquals(0, source.size());

        late.set(s -> s.add("late"));
        assertSame(source, combined.get(1, TimeUnit.SECONDS));
        // The order follows LinkedHashSet insertion rather than completion: "late" finished last
        // but sits second.
        assertEquals(Arrays.asList("first", "late", "third"), source);
    }

    /**
     * Wraps a Result in an already-completed future so the task counts as finished when
     * dispatched.
     */
    private static ListenableFuture<Result<List<String>>> finished(Result<List<String>> result) {
        SettableFuture<Result<List<String>>> pending = SettableFuture.create();
        pending.set(result);
        return pending;
    }
}
