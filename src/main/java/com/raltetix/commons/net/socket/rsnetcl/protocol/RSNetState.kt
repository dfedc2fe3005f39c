/*
 * Lists the states that OnStateChangedCallback reports as previous and current.
 */
package com.raltetix.commons.net.socket.rsnetcl.protocol

/** Connection states of an RSNet relay connection. */
enum class RSNetState {
    DEFAULT_STATE, IDLE, CONNECTING, CONNECTED, RECONNECTING, RECONNECTED, DISCONNECTING, DISCONNECTED
}
