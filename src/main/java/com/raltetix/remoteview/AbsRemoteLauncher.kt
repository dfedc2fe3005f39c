package com.raltetix.remoteview

import android.content.Intent
import android.os.Parcelable
import app.core.LaunchCallback

/**
 * Subclasses must supply the Parcelable parts themselves.
 */
abstract class AbsRemoteLauncher : Parcelable {

    /**
     * Reading work before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var work: RemoteWork
    var delegate: LaunchCallback? = null

    abstract fun connect()

    abstract fun sendCommand(command: String, param: String)
    abstract fun sendMessage(message: String)

    abstract fun reportError(result: String)

    abstract val isConnected: Boolean

    abstract fun onActivityResult(requestCode: Int, data: Intent?)

    abstract fun handleEvent(event: Int): Boolean
}
