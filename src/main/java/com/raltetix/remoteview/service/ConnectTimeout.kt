/*
 * Turns connection status changes into a timeout. An Error status starts a timer that calls
 * timeoutCallback after timeoutMillis (45 seconds by default), any other live status stops the
 * timer, and Closed or Failed cancels the whole scope.
 */
package com.raltetix.remoteview.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.AppLogger

class ConnectTimeout(
    private val timeoutMillis: Long = 45 * 1000L, private val timeoutCallback: () -> Unit
) : Connection.Listener {

    private val scope = CoroutineScope(Dispatchers.Default)
    private var timeoutJob: Job? = null

    override fun onChangeStatus(status: Connection.Status) {

        // Once the scope is cancelled, a later Error starts no timer, because launch on a
        // cancelled scope does not run its block.
        if (status == Connection.Status.Closed || status is Connection.Status.Failed) {
            AppLogger.log("onChangeStatus.$status")
            scope.cancel()

        } else if (status == Connection.Status.Error) {
            AppLogger.log("onChangeStatus.$status")
            // Fires the callback once the delay elapses unless cancelled first
            timeoutJob?.cancel()
            timeoutJob = scope.launch {
                delay(timeoutMillis)
                timeoutCallback()
            }

        } else {
            timeoutJob?.cancel()
        }
    }

    fun cancel() {
        scope.cancel()
    }
}
