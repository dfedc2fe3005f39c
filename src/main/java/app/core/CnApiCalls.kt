/*
 * Wraps API calls so that thrown errors become ApiResult values, under several names for the same
 * wrapper. It also adds two flow helpers: a StateFlow whose upstream can be restarted, and a
 * SavedStateHandle value exposed as a StateFlow.
 */
package app.core

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import raltetix.androidViewer.cn.domain.model.ApiResult
import java.io.IOException

/** Runs one API call; a thrown error becomes a Failure instead of reaching the caller. */
suspend fun <T> safeCallSuspend(block: suspend () -> ApiResult<T>): ApiResult<T> = try {
    block()
} catch (e: CancellationException) {
    // Rethrown so that cancelling the coroutine still stops the caller instead of turning into a
    // Failure.
    throw e
} catch (e: IOException) {
    ApiResult.Failure.NetworkError(e.message, e)
} catch (e: Throwable) {
    // Everything else, Errors included, becomes UnknownApiError, with the throwable kept.
    ApiResult.Failure.UnknownApiError(e.message, e)
}

/**
 * Same behaviour as safeCallSuspend, under another name; runApiCall below is the same.
 */
suspend fun <T> apiCall(block: suspend () -> ApiResult<T>) = safeCallSuspend(block)

suspend fun <T> runApiCall(block: suspend () -> ApiResult<T>) = safeCallSuspend(block)

/** Emits the result of one API call into the flow being built. */
suspend fun <T> FlowCollector<ApiResult<T>>.safeCall(block: suspend () -> ApiResult<T>) = emit(safeCallSuspend(block))

/**
 * Both of these names behave exactly like safeCall.
 */
suspend fun <T> FlowCollector<ApiResult<T>>.emitApiCall(block: suspend () -> ApiResult<T>) = safeCall(block)

suspend fun <T> FlowCollector<ApiResult<T>>.emitResult(block: suspend () -> ApiResult<T>) = safeCall(block)

/** Marks a view model whose screen state is exposed as flows. */
interface ViewModelContract

/** A StateFlow whose upstream can be run again with [refresh]. */
interface RefreshableStateFlow<T> : StateFlow<T> {
    fun refresh()
}

fun <T> Flow<T>.refreshableStateIn(scope: CoroutineScope, started: SharingStarted, initialValue: T): RefreshableStateFlow<T> {
    val trigger = MutableStateFlow(0)
    // Each refresh raises the counter, and flatMapLatest cancels the current collection of this
    // flow and starts it again. The StateFlow keeps its last value until the new run emits. Rapid
    // refreshes can merge into one, because the counter is a conflated StateFlow.
    val state = trigger.flatMapLatest { this }.stateIn(scope, started, initialValue)
    return object : RefreshableStateFlow<T>, StateFlow<T> by state {
        override fun refresh() {
            trigger.value++
        }
    }
}

/** The value under [key] as a StateFlow that follows later writes to the handle. */
fun <T> SavedStateHandle.getStateFlow(key: String, initialValue: T): StateFlow<T> {
    // A stored null also falls back to initialValue.
    val flow = MutableStateFlow(get<T>(key) ?: initialValue)
    // observeForever must be called on the main thread; after that, each later write under key
    // updates the flow.
    getLiveData<T>(key).observeForever { flow.value = it }
    return flow
}
