/*
 * Asks the remote service for an agent session using the selected agent's guid, the session logkey
 * and the user key. If the service rejects the request, its detail code decides what happens next.
 * Two codes raise a force-connect prompt: its confirm action reapplies the sound state and its
 * cancel action releases the manager. Any other code is passed on as a plain error code.
 */
package app.core

import raltetix.androidViewer.cn.R
import app.core.RsNetApi.INSTANCE as RsNetApi

internal fun RequestViewersCoroutine(enabled: Boolean, manager: RemoteManager) {
    val agentGuid = AppSession.getInstance().getSelectedAgent().guid
    val logkey = AppSession.getInstance().getSession().getLogkey()
    val userkey = AppSession.getInstance().userInfo.userKey
    // Only ResponseException is caught here; any other exception reaches the caller.
    try {
        RsNetApi.fetchAgentSession(agentGuid, logkey, userkey, enabled)
    } catch (e: ResponseException) {
        DebugLog.d("### RSNet onStandBy error ${e.getDetCode()}")
        // 8050: already under remote control, 8052: already recording
        when (e.getDetCode()) {
            8050 -> manager.statusListener.onStatusChanged(
                RemoteManager.SessionStatus.ForceConnectAsking(
                    StartRemoteControlAction(manager),
                    StopRemoteControlAction(manager),
                    R.string.cmderr_already_remote_control))
            8052 -> manager.statusListener.onStatusChanged(
                RemoteManager.SessionStatus.ForceConnectAsking(
                    StartRecordingAction(manager),
                    StopRecordingAction(manager),
                    R.string.cmderr_already_recording))
            else -> {
                // The error listener is optional, so with none set the code is dropped silently.
                manager.errorCodeListener?.onErrorCode(e.getDetCode())
            }
        }
    }
}
