/*
 * Interrupts the thread that created this object when its parent job completes, unless the work
 * was disposed first. register() installs this object as the parent's completion callback, and
 * invoke() forwards that callback's argument to cancel(). One atomic int moves from running either
 * to disposed or through interrupting to interrupted. Whichever compare-and-set out of running
 * wins decides which path is taken.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

final class CancellableHandle implements UnaryFunction {
    @NotNull
    private static final AtomicIntegerFieldUpdater STATE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CancellableHandle.class, "_state");
    // 0 = running, 1 = disposed, 2 = interrupting, 3 = interrupted
    @Volatile
    private volatile int _state;
    @CanBeNull
    private DisposableHandle handle;
    @NotNull
    private final CaptureJob parent;
    /**
     * Captured at construction, so cancel() interrupts the constructing thread, whichever thread
     * calls cancel().
     */
    private final Thread thread = Thread.currentThread();

    public CancellableHandle(@NotNull CaptureJob parent) {
        this.parent = parent;
    }

    private final Void failIllegalState(int value) {
        throw new IllegalStateException(("Illegal state " + value).toString());
    }

    private final void watchState(AtomicIntegerFieldUpdater updater, UnaryFunction<? super Integer, UnitValue> callback, Object obj) {
        while (true) {
            callback.invoke(Integer.valueOf(updater.get(obj)));
        }
    }

    public final void dispose() {
        while (true) {
            int oldState = STATE_UPDATER.get(this);
            if (oldState != 0) {
                if (oldState != 2) {
                    if (oldState != 3) {
                        failIllegalState(oldState);
                        throw new ClientStateException();
                    }
                    // The interrupt has already been delivered, and this clears the interrupt
                    // status of the thread calling dispose().
                    Thread.interrupted();
                    return;
                }
                // State 2 means cancel() sits between its interrupt and publishing 3, so spin
                // until it finishes.
                continue;
            }
            if (STATE_UPDATER.compareAndSet(this, oldState, 1)) {
                DisposableHandle disposableHandle = this.handle;
                if (disposableHandle != null) {
                    disposableHandle.dispose();
                }
                return;
            }
        }
    }

    public void cancel(@CanBeNull Throwable cause) {
        while (true) {
            int oldState = STATE_UPDATER.get(this);
            if (oldState != 0) {
                if (oldState != 1 && oldState != 2 && oldState != 3) {
                    failIllegalState(oldState);
                    throw new ClientStateException();
                }
                return;
            } else if (STATE_UPDATER.compareAndSet(this, oldState, 2)) {
                // The target is interrupted while the state is still 2, and only then is 3
                // published, which dispose() waits for.
                this.thread.interrupt();
                STATE_UPDATER.set(this, 3);
                return;
            }
        }
    }

    public final void register() {
        // If the state is already 1 (disposed), this call fails through failIllegalState, so
        // register() must run before dispose().
        this.handle = this.parent.invokeOnCompletion(true, true, this);
        while (true) {
            int oldState = STATE_UPDATER.get(this);
            if (oldState != 0) {
                if (oldState != 2 && oldState != 3) {
                    failIllegalState(oldState);
                    throw new ClientStateException();
                }
                return;
            } else if (STATE_UPDATER.compareAndSet(this, oldState, 0)) {
                return;
            }
        }
    }

    @Override
    public Object invoke(Object o) {
        cancel((Throwable) o);
        return UnitValue.INSTANCE;
    }
}
