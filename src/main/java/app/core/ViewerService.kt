/*
 * Call start once per session and stop to end it; both work on the same RemoteManager. The three
 * coroutines run in the caller's scope, so they are cancelled together with that scope.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.raltetix.rx.remote.service.RemoteBackgroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Starts and ends the viewer's remote session: builds the gateway transport from the session's
 * gateway list, starts the session on [RemoteManager] with the agent-message collectors, and keeps
 * [RemoteBackgroundService] running while the session lasts.
 */
class ViewerService(private val remoteManager: RemoteManager) {

    fun start(context: Context, scope: CoroutineScope, dataCallback: (ByteArray) -> Unit) {
        val repository = createRepository(context)
        // The listener is attached before any coroutine below can start the session.
        repository.setSessionListener(remoteManager.statusListener)
        // Undispatched, so the manager holds the repository before the collectors below read it.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            remoteManager.startSession(context, scope, dataCallback, repository)
        }
        scope.launch { remoteManager.collectEventData() }
        scope.launch { remoteManager.collectWelcomeFlow() }
        // The background service starts after the session coroutines are launched, and in stop it
        // is stopped only after release.
        context.startService(Intent(context, RemoteBackgroundService::class.java))
    }

    fun stop(context: Context) {
        remoteManager.release()
        context.stopService(Intent(context, RemoteBackgroundService::class.java))
    }

    private fun createRepository(context: Context): ProtocolRepository {
        val session = AppSession.getInstance()
        val info = ChannelInfo().apply {
            // With no multi-gateway list the channel has no entries; each server gives one entry
            // of host, viewer port and server id.
            session.getSession().getMultiGatewayServers()?.forEach {
                entries().add(ChannelInfo.ChannelEntry(it.host, it.viewerPort, it.serverId))
            }
            setChannelId(session.getSession().getRoomId())
            setAccessKey(session.getSession().getLogkey())
            setViewerId(session.getSession().getViewerId())
        }
        // The viewer id fills both id arguments of the repository.
        return RSNetRepository(context, info, info.viewerId, info.viewerId)
    }
}
