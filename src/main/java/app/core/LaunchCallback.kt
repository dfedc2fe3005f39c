package app.core

import android.app.Activity
import android.content.Intent
import com.raltetix.remoteview.RemoteWork
import decorder.model.AgentInfo

/** The screen a remote launcher works for: progress, errors, and the screens it opens. */
interface LaunchCallback {
    fun showProgress()
    fun hideProgress()
    fun onError(work: RemoteWork, e: RsException)
    fun onAuthenticated()
    fun onWaitAgreement(work: RemoteWork)
    fun getCurrentActivity(): Activity?
    fun startAuthActivity(intent: Intent)
    fun startNextActivity(intent: Intent)
    fun onWorkComplete(work: RemoteWork)
    fun onAgentInactive(agent: AgentInfo)
}
