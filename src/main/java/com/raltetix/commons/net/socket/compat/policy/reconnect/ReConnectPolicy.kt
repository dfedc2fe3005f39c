/*
 * Contract for reconnect strategies: attempt a connection on a ReConnectable, report progress, and
 * stop.
 */
package com.raltetix.commons.net.socket.compat.policy.reconnect

import androidx.annotation.Keep
import app.core.ReConnectable

@Keep
interface ReConnectPolicy
{
    fun tryConnect(reConnectable: ReConnectable) : Boolean

    fun isConnecting() : Boolean

    fun stop()
}
