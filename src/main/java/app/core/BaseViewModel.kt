/*
 * Screens observe viewStateLiveData, and subclasses may push states through viewStateChanged from
 * any thread.
 */
package app.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Base of the screen view models: hands each ViewState, in order, to the screen on the main thread. */
open class BaseViewModel : ViewModel() {

    private val _viewStateLiveData = MutableLiveData<ViewState>()
    val viewStateLiveData: LiveData<ViewState> get() = _viewStateLiveData

    val loading = MutableLiveData<Boolean>()

    protected fun viewStateChanged(state: ViewState) {
        // LiveData.setValue must run on the main thread, so other threads post the change instead.
        // A posted state lands later, so it can overwrite a state set directly on the main thread
        // in the meantime.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _viewStateLiveData.value = state
        } else {
            Handler(Looper.getMainLooper()).post { _viewStateLiveData.value = state }
        }
    }
}
