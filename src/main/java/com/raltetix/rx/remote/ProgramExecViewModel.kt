/*
 * Starts a named process on the remote manager in viewModelScope and relays each integer the
 * manager reports through its timeout listener to result as an event. init claims the manager's
 * single timeoutListener slot, and the listener stays set until release.
 */
package com.raltetix.rx.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.core.EventLiveData
import app.core.RemoteManager

@HiltViewModel
class ProgramExecViewModel @Inject constructor(private val remoteManager: RemoteManager) : ViewModel() {

    private val resultData = EventLiveData<Int>()
    val result: LiveData<Int> = resultData

    fun cmdExecuteProcess(processName: String) {
        viewModelScope.launch {
            remoteManager.executeProcess(processName)
        }
    }

    // Forwards the result reported by the remote manager to observers of [result]
    private val processListener = object : RemoteManager.TimeoutListener {
        override fun onTimeout(result: Int) {
            resultData.emit(result)
        }
    }

    init {
        remoteManager.timeoutListener = processListener
    }

    /**
     * Clears the slot even if another listener has replaced this one since init.
     */
    fun release() {
        remoteManager.timeoutListener = null
    }
}
