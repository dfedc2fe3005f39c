/*
 * Immutable holder that pairs a value source with a priority, a scope and a coroutine dispatcher.
 * The source is stored through an unchecked cast from a wildcard type.
 */
package app.core;

final class ConfigEntry<T> {
    @Tracked
    @NotNull
    public final CoroutineContext dispatcher;
    @Tracked
    public final int priority;
    @Tracked
    @NotNull
    public final Scope scope;
    @Tracked
    @NotNull
    public final ValueSource<T> source;

    public ConfigEntry(@NotNull ValueSource<? extends T> source, int priority, @NotNull Scope scope, @NotNull CoroutineContext dispatcher) {
        this.source = (ValueSource<T>) source;
        this.priority = priority;
        this.scope = scope;
        this.dispatcher = dispatcher;
    }
}
