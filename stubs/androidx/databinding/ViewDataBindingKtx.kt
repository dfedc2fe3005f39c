// Stand-in for androidx.databinding:databinding-ktx (not served by Maven Central).
package androidx.databinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Binds Flow fields: a binding observes them while its lifecycle owner is started. */
object ViewDataBindingKtx {
    @JvmStatic
    fun updateStateFlowRegistration(viewDataBinding: ViewDataBinding, localFieldId: Int, observable: Flow<*>?): Boolean =
        viewDataBinding.updateRegistration(localFieldId, observable)

    /** Runs [onChange] for each value of [flow] while [owner] is at least started. */
    @JvmStatic
    fun collect(owner: LifecycleOwner, flow: Flow<*>, onChange: Runnable): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { onChange.run() }
            }
        }
}
