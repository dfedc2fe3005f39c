/*
 * LiveData that hands each set value to at most one observer delivery. setValue raises a pending
 * flag before dispatch, and every observer is wrapped so that it forwards a value only if it can
 * clear that flag. This also stops redelivery when an observer becomes active again.
 */
package app.core;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleEventLiveData<T> extends MutableLiveData<T> {
    @NonNull
    private final AtomicBoolean pending = new AtomicBoolean(false);

    private static final void dispatchIfPending(SingleEventLiveData this$0, Observer $observer, Object it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($observer, "$observer");
        // With several observers, the first one dispatched clears the flag and the rest skip the
        // value.
        if (this$0.pending.compareAndSet(true, false)) {
            $observer.onChanged(it);
        }
    }

    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        super.observe(owner, it -> {
            dispatchIfPending(SingleEventLiveData.this, observer, it);
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable @androidx.annotation.Nullable T value) {
        // The flag must be raised before super.setValue dispatches, or the wrapped observers would
        // drop the value.
        pending.set(true);
        super.setValue(value);
    }

    public static interface Marker {
    }
}
