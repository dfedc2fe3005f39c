/*
 * Single-method interface, so Kotlin callers can pass a lambda; it receives the old and the new
 * RSNetState together.
 */
package com.raltetix.commons.net.socket.rsnetcl.callback

import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState

fun interface OnStateChangedCallback {
    fun onStateChanged(previous: RSNetState, current: RSNetState)
}
