/*
 * Collects every CoroutineErrorHandler registered as a ServiceLoader service once, during class
 * initialization, and exposes that fixed collection. verifyHandler checks a handler against it,
 * and handleUncaught forwards a throwable to the current thread's uncaught-exception handler.
 */
package app.core;

import java.util.Collection;
import java.util.ServiceLoader;

@SourceDebugInfo("SMAP\nCoroutineExceptionHandlerImpl.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CoroutineExceptionHandlerImpl.kt\nkotlinx/coroutines/internal/CoroutineExceptionHandlerImplKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,50:1\n1#2:51\n*E\n")
public final class CoroutineExceptionHandlersKt {

    @NonNull
    private static final Collection<CoroutineErrorHandler> handlers;

    /**
     * Throws IllegalStateException unless the handler is in the loaded collection, which it
     * matches by equality, so only a handler registered for ServiceLoader passes.
     */
    public static final void verifyHandler(@NonNull CoroutineErrorHandler handle) {
        if (!handlers.contains(handle)) {
            throw new IllegalStateException("Exception handler was not found via a ServiceLoader".toString());
        }
    }

    @NonNull
    public static final Collection<CoroutineErrorHandler> getHandlers() {
        return handlers;
    }

    public static final void handleUncaught(@NonNull Throwable exception) {
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }

    static {
        // The loader searches with the interface's own class loader, so only providers visible to
        // that loader are found.
        ServiceLoader<CoroutineErrorHandler> serviceLoader = ServiceLoader.load(CoroutineErrorHandler.class, CoroutineErrorHandler.class.getClassLoader());
        handlers = SequenceUtils.toList(SequenceUtils.asSequence(serviceLoader.iterator()));
    }

}
