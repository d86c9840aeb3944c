package async.fanout;

/**
 * The outcome of one task, written into the dispatched source when all tasks have finished.
 */
public interface Result<T> {
    void addTo(T source);
}
