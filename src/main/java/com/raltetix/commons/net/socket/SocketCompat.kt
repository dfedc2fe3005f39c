/*
 * Relay link lifecycle: connect, fetch its stream, which may be null, then disconnect.
 */
package com.raltetix.commons.net.socket

/** A relay connection: connect blocks until joined or failed. */
interface SocketCompat {
    fun connect(): Boolean
    fun getDataStream(): DataStream?
    fun disconnect()
    fun isConnected(): Boolean
}
