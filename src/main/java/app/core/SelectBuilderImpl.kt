/*
 * Connects a select builder to a suspended caller by intercepting the caller's continuation and
 * wrapping it in a SelectContinuation. If that continuation is not yet complete, getResult starts
 * awaitSelection in the caller's context and routes its value or its exception into the
 * continuation, then reads the continuation's result.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// ------------------ INTERNAL IMPLEMENTATION ------------------

internal class SelectBuilderImpl<in R> (
    m: Continuation<R>
) : SelectBuilder<R>(m.context) {


    private val continuation = SelectContinuation<R>(m.intercepted(), 1)

    fun getResult(): Any? {
        if (!continuation.isCompleted) {
            // UNDISPATCHED runs awaitSelection at once on the current thread until its first
            // suspension, so a selection that finishes without suspending resumes the continuation
            // before its result is read.
            CoroutineScope(context).launch (start = CoroutineStart.UNDISPATCHED) {
                val result = try {
                    awaitSelection()
                } catch (e: Throwable) {
                    continuation.resumeSelectException(e)
                    return@launch
                }
                continuation.resumeSelectResult(result)
            }
        }
        return continuation.getResult()
    }

    fun resumeWithException(e: Throwable) {
        continuation.resumeWithException(e)
    }

}
