package app.core;

/**
 * No-op (no operation) Utility class for methods that do nothing.
 */
public final class NoOpHelper {

    /**
     * Has no effect and returns at once; usable wherever a do-nothing call is required.
     */
    public static void run() {
        // no-op
    }
}
