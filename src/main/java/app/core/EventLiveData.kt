/*
 * LiveData for one-shot events. emit sets a shared pending flag and posts the value, and each
 * observer wrapper delivers the value only if it manages to clear that flag.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** LiveData whose each value reaches one observer once (results, one-shot events). */
class EventLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // compareAndSet lets only the first wrapper that sees a value deliver it, and an observer
        // attached later gets nothing until the next emit.
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    /** Delivers [value] from any thread. */
    fun emit(value: T) {
        pending.set(true)
        postValue(value)
    }
}
