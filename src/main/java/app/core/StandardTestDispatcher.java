/*
 * Test coroutine dispatcher that never runs blocks itself: dispatch registers each block and its
 * context as an event on the scheduler, passing AlwaysFalseRunnablePredicate.INSTANCE. The name is
 * used only to label toString.
 */
package app.core;

final class StandardTestDispatcher extends TestDispatcher {
    @Nullable
    private final String name;
    @NonNull
    private final TestCoroutineScheduler scheduler;

    public StandardTestDispatcher() {
        // Mask 3 sets bits 1 and 2, so this constructor gets a fresh TestCoroutineScheduler and a
        // null name.
        this(null, null, 3, null);
    }

    @Override
    @NonNull
    public TestCoroutineScheduler getScheduler() {
        return this.scheduler;
    }

    public StandardTestDispatcher(@NonNull TestCoroutineScheduler scheduler, @Nullable String name) {
        this.scheduler = scheduler;
        this.name = name;
    }

    // Default-argument constructor: mask bit 1 creates a new scheduler, bit 2 clears the name
    public StandardTestDispatcher(TestCoroutineScheduler scheduler, String name, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new TestCoroutineScheduler() : scheduler, (mask & 2) != 0 ? null : name);
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String name = this.name;
        if (name == null) {
            // Without a name, the class name is used, giving for example
            // StandardTestDispatcher[scheduler=...].
            name = "StandardTestDispatcher";
        }

        return builder.append(name).append("[scheduler=").append(this.getScheduler()).append(']').toString();
    }

    @Override
    public void dispatch(@NonNull CoroutineContext context, @NonNull Runnable block) {
        // Each block is handed to the scheduler together with this dispatcher, 0L and the context,
        // rather than being run on the calling thread.
        this.getScheduler().registerEvent(this, 0L, block, context, AlwaysFalseRunnablePredicate.INSTANCE);
    }
}
