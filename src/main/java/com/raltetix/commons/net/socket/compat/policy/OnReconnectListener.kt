/*
 * Reports each reconnect try's count, then success or failure.
 */
package com.raltetix.commons.net.socket.compat.policy

/** Progress of an automatic reconnect of a relay connection. */
interface OnReconnectListener {
    fun onFailure()
    fun onReconnecting(count: Int)
    fun onSuccess()
}
