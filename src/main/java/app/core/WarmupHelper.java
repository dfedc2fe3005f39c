/*
 * Provides a static warmUp method whose body is empty, so calling it does nothing.
 */
package app.core;

public final class WarmupHelper {
    public static void warmUp() {}
}
