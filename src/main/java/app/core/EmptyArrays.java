package app.core;

/**
 * Zero-length, so one shared instance serves every caller that needs an empty handler array.
 */
public final class EmptyArrays {
    @Tracked @NonNull
    public static final Continuation<Unit>[] EMPTY_HANDLERS = new Continuation[0];
}
