/*
 * Creates and completes CompletableDeferred values: a new one, optionally under a parent Job, one
 * completed from a Result value, or one that already holds a value.
 */
package app.core;

import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nCompletableDeferred.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CompletableDeferred.kt\nkotlinx/coroutines/CompletableDeferredKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,94:1\n1#2:95\n*E\n"})
public final class CompletableDeferredKt {
    @NotNull
    public static final <T> CompletableDeferred<T> CompletableDeferred(@Nullable Job parent) {
        return new CompletableDeferredImpl<>(parent);
    }

    // Bit 0 of the mask marks an omitted parent, so i = 1 replaces parent with null.
    public static CompletableDeferred CompletableDeferred$default(Job parent, int i, Object obj) {
        if ((i & 1) != 0) {
            parent = null;
        }
        return CompletableDeferred(parent);
    }

    public static final <T> boolean completeWith(@NotNull CompletableDeferred<T> completableDeferred, @NotNull Object obj) {
        // A failed Result completes exceptionally; otherwise obj itself is the value.
        Throwable exception = Result.exceptionOrNull(obj);
        return exception == null ? completableDeferred.complete((T) obj) : completableDeferred.completeExceptionally(exception);
    }

    @NotNull
    public static final <T> CompletableDeferred<T> completedDeferred(T t) {
        // The null parent means this deferred is no Job's child.
        CompletableDeferredImpl<T> deferred = new CompletableDeferredImpl<>(null);
        deferred.complete(t);
        return deferred;
    }
}
