/*
 * Wraps a TestScope as a CoroutineTestBase built on the wrapped scope's coroutine context, and
 * forwards getTestScope to it. Calling cleanup on the wrapper throws
 * UnsupportedOperationException, while cleanupScope reaches the wrapped scope's cleanup.
 * getFailure returns the completion exception, or null if there is none.
 */
package app.core;

final class TestScopeWrapper extends CoroutineTestBase<Unit> implements TestScope {

    @NonNull
    private final TestScope wrapped;

    public TestScopeWrapper(@NonNull TestScope wrapped) {
        super(wrapped.getCoroutineContext(), true, true);
        this.wrapped = wrapped;
    }

    public final void cleanupScope() {
        this.wrapped.cleanup();
    }

    @DeprecatedApi(level = DeprecationLevel.ERROR, message = "This deprecation is to prevent accidentally calling `cleanupTestCoroutines` in our own code.", replaceWith = @ReplaceWith(expression = "this.cleanup()", imports = {}))
    @NonNull
    public Void cleanupUnsupported() {
        throw new UnsupportedOperationException("Calling `cleanupTestCoroutines` inside `runTest` is prohibited: it will be called at the end of the test in any case.");
    }

    @Nullable
    public final Throwable getFailure() {
        return getCompletionExceptionOrNull();
    }

    /**
     * Overrides TestScope.cleanup, so calls made through the interface reach the throwing
     * cleanupUnsupported.
     */
    @Override
    public void cleanup() {
        cleanupUnsupported();
    }

    @Override
    @NonNull
    public CoroutineScheduler getTestScope() {
        return this.wrapped.getTestScope();
    }
}
