package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScreenChannelListener(private val manager: RemoteManager) : ConnectionListener {

    override fun onConnected() {
        RemoteManager.getStatusListener(manager).onStateChanged(RemoteState.IdleState)
    }

    override fun onConnecting() {
    }

    override fun onStandBy() {
        RemoteManager.handleStandBy(manager, false, 1, null)
        DebugLog.d("### RSNet onStandBy")
    }

    override fun onError(e: Exception?) {
        RemoteManager.getStatusListener(manager).onStateChanged(RemoteState.ErrorState)
    }

    override fun onDisconnected() {
        DebugLog.d("### RSNet onDisconnected")
        // This cleanup runs on IO without being awaited, so the state change below can happen
        // first.
        CoroutineScope(Dispatchers.IO).launch {
            val agentGuid = AppSession.getInstance().getAgentInfo().agentGuid
            val logkey = AppSession.getInstance().getLogConfig().getLogkey()
            val repository: ProtocolRepository = RemoteManager.getProtocolRepository(manager)
            repository.setState(100)
            RsNetApi.saveLogkey(agentGuid, logkey)
            // The repository is closed only after its state and the log key are saved.
            RemoteManager.getProtocolRepository(manager).close()
        }
        // On a repeat disconnect after an error, this skips notifying and clearing again.
        if (RemoteManager.getStatus(manager) != RemoteState.ErrorState) {
            RemoteManager.getStatusListener(manager).onStateChanged(RemoteState.ErrorState)
            // Removing the list from itself empties it.
            RemoteManager.getSessionListeners(manager)
                .removeAll(RemoteManager.getSessionListeners(manager))
        }
        // The screen is unlocked on every disconnect, whether or not the state changed.
        RemoteManager.setScreenLocked(manager, false)
    }
}
