/*
 * Callback set for the screen channel's state changes, from connecting through stand-by to error
 * or disconnect.
 */
package app.core

/** Events of the screen channel that the remote session reacts to. */
interface ConnectionListener {
    fun onConnected()
    fun onConnecting()
    fun onStandBy()
    fun onError(e: Exception?)
    fun onDisconnected()
}
