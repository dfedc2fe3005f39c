/*
 * Adapts a Resumable continuation to a Consumer that resumes it at most once: the inherited
 * AtomicBoolean flips from false to true on the first accept, which wraps the value with
 * Outcome.wrap and resumes; later values are dropped, and toString shows the flag.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

@MinSdk(24)
final class ContinuationConsumer<T> extends AtomicBoolean implements Consumer<T> {

    @NeverNull
    private final Resumable<T> continuation;

    public ContinuationConsumer(@NeverNull Resumable<? super T> continuation) {
        super(false);
        this.continuation = (Resumable<T>) continuation;
    }


    @Override
    public void accept(T value) {
        if (this.compareAndSet(false, true)) {
            Resumable<T> cont = continuation;
            Outcome.Companion companion = Outcome.Companion;
            cont.resumeWith(Outcome.wrap(value));
        }
    }

    @NeverNull
    @Override
    public String toString() {
        return "ContinuationConsumer(resultAccepted = " + get() + ")";
    }
}
