/*
 * Holds the access id and password the login screen edits as LiveData, and forwards them to an
 * RXRemoteLauncher rebuilt from the screen's intent. initialize must run first. Until then, or
 * when the intent held no launcher, handleEvent answers false and connect does nothing.
 */
package app.core

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raltetix.rx.RXRemoteLauncher

/**
 * The agent login of the RX launcher: the access id and password typed on the screen, handed to
 * the launcher the screen was opened with.
 */
class RXAgentLoginViewModel : ViewModel() {
    val accessId = MutableLiveData<String>()
    val accessPw = MutableLiveData<String>()
    private var launcher: RXRemoteLauncher? = null

    /** Rebuilds the launcher parceled into the intent; the callback gets its progress and results. */
    fun initialize(intent: Intent, callback: LaunchCallback) {
        launcher = RXRemoteLauncher.fromIntent(intent, callback)
    }

    /** Opened without a launcher, i.e. not from this app's agent list or agent info screen. */
    fun isExternalLaunch(): Boolean = launcher == null

    /** Dialog events 5 (activate) and 6 go to the launcher first. */
    fun handleEvent(event: Int): Boolean = launcher?.handleEvent(event) ?: false

    fun connect() {
        // An id or password that was never set goes out as an empty string.
        launcher?.sendCommand(accessId.value ?: "", accessPw.value ?: "")
    }
}
