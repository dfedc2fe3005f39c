/*
 * Single shared exception; the private constructor leaves INSTANCE as the only instance this class
 * creates.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class PreallocatedException extends Exception {
    @NotNull
    public static final PreallocatedException INSTANCE = new PreallocatedException();

    private PreallocatedException() {
    }
}
