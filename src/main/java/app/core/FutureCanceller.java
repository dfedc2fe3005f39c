/*
 * Adapts a Future to a cancel callback: invoke casts its argument to Throwable, and a non-null
 * cause cancels the future without interrupting a running task, while null does nothing.
 */
package app.core;

import java.util.concurrent.Future;

final class FutureCanceller extends CancelHandler {

    @NonNull private final Future<?> future;

    public FutureCanceller(@NonNull Future<?> future) {
        this.future = future;
    }

    @Override public void onCancel(@Nullable Throwable cause) {
        if (cause != null) {
            future.cancel(false);
        }
    }

    @Override
    public Object invoke(Object o) {
        onCancel((Throwable) o);
        return Unit.INSTANCE;
    }

    @NonNull
    @Override public String toString() {
        return "CancelFutureOnCancel[" + future + ']';
    }
}
