/*
 * A ReConnectPolicy that never reconnects: tryConnect and isConnecting always return false, and
 * stop does nothing.
 */
package com.raltetix.commons.net.socket.compat.policy.reconnect

import androidx.annotation.Keep
import app.core.ReConnectable

@Keep
class NotReconnectPolicy : ReConnectPolicy {

    override fun stop()
    {
    }

    override fun tryConnect(reConnectable: ReConnectable) : Boolean
    {
        return false
    }

    override fun isConnecting() : Boolean
    {
        return false
    }
}
