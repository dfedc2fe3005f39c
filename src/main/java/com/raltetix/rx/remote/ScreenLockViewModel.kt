package com.raltetix.rx.remote

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.core.RemoteManager

@HiltViewModel
class ScreenLockViewModel @Inject constructor(private val remoteManager: RemoteManager) : ViewModel() {

    /**
     * Each call but unregisterSessionListener is launched in viewModelScope, so it runs as a
     * coroutine and is cancelled with this view model.
     */
    fun registerSessionListener(listener: RemoteManager.SessionListener) {
        viewModelScope.launch {
            remoteManager.addSessionListener(listener)
        }
    }

    /** Runs at once: the screen calls it at destroy, when viewModelScope is already cancelled. */
    fun unregisterSessionListener(listener: RemoteManager.SessionListener) {
        remoteManager.removeSessionListener(listener)
    }

    fun release() {
        viewModelScope.launch {
            remoteManager.release()
        }
    }

    /**
     * Clearing the screen-lock listeners is what unlocking does; the activity finishes right
     * after.
     */
    fun unlockScreen() {
        viewModelScope.launch {
            remoteManager.clearScreenLockListeners()
        }
    }
}
