/*
 * Reports the outcome to the timeout listener, if one is set, as a result code.
 */
package app.core

internal fun ExecuteProcessCoroutine(success: Boolean, remoteManager: RemoteManager) {
    val resultCode = if (success) {
        ProtocolConstants.OK.toInt()
    } else {
        90505
    }
    remoteManager.timeoutListener?.onTimeout(resultCode)
}
