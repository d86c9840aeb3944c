package core.time;

/**
 * Source of the current time in milliseconds.
 */
public class Clock {
    public static Clock timeSource = new Clock();

    /**
     * Milliseconds from a monotonic source, for measuring elapsed time only.
     */
    public long now() {
        return System.nanoTime() / 1000000L;
    }
}
