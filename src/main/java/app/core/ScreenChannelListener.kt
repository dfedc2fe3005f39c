/*
 * Turns connection-channel events into RemoteManager state. Connect and error become status
 * updates, and stand-by reapplies the sound state. Disconnect tears the session down: it closes
 * the protocol repository in the background, reports Disconnected once, drops the session
 * listeners and clears the screen lock.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.RsNetApi.INSTANCE as RsNetApi

class ScreenChannelListener(private val manager: RemoteManager) : ConnectionListener {

    override fun onConnected() {
        manager.statusListener.onStatusChanged(RemoteManager.SessionStatus.Connected)
    }

    override fun onConnecting() {
    }

    override fun onStandBy() {
        manager.applySoundState()
        DebugLog.d("### RSNet onStandBy")
    }

    override fun onError(e: Exception?) {
        // The failure is wrapped with code 69001 together with the original exception, which may
        // be null.
        manager.statusListener.onStatusChanged(RemoteManager.SessionStatus.Error(RsException(69001, e)))
    }

    override fun onDisconnected() {
        DebugLog.d("### RSNet onDisconnected")
        // This cleanup runs on an IO coroutine, so the status update and flag reset below do not
        // wait for it. Inside, the repository state is set and the logkey saved before the
        // repository is closed.
        CoroutineScope(Dispatchers.IO).launch {
            val agentGuid = AppSession.getInstance().getSelectedAgent().guid
            val logkey = AppSession.getInstance().getSession().getLogkey()
            val repository: ProtocolRepository = manager.protocolRepository
            repository.setState(100)
            RsNetApi.saveLogkey(agentGuid, logkey)
            manager.protocolRepository.close()
        }
        // On a repeat disconnect, this skips notifying and clearing again.
        if (manager.status != RemoteManager.SessionStatus.Disconnected) {
            manager.statusListener.onStatusChanged(RemoteManager.SessionStatus.Disconnected)
            // Removing the list from itself empties it, so every session listener is gone after
            // the Disconnected notice.
            manager.sessionListeners
                .removeAll(manager.sessionListeners)
        }
        // The lock flag is cleared on every disconnect, repeated or not.
        manager.isScreenLocked = false
    }
}
