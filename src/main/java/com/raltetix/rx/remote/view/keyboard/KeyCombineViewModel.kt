package com.raltetix.rx.remote.view.keyboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppSession
import app.core.Base64Encoder
import app.core.KeyCombineMode
import app.core.RemoteManager
import app.core.ViewModelCoroutineScope
import app.core.readOnly
import com.raltetix.protocol.data.PnsDataFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ViewModel holding the pressed state of the combination keys (57/59/113/117)
 * and the current key combine mode, exposed as LiveData.
 */
@HiltViewModel
class KeyCombineViewModel @Inject constructor(
    private val remoteManager: RemoteManager
) : ViewModel(), ViewModelCoroutineScope {

    private val _key57Pressed = MutableLiveData(false)
    val key57PressedLiveData: LiveData<Boolean> = _key57Pressed.readOnly()

    private val _key113Pressed = MutableLiveData(false)
    val key113PressedLiveData: LiveData<Boolean> = _key113Pressed.readOnly()

    private val _key59Pressed = MutableLiveData(false)
    val key59PressedLiveData: LiveData<Boolean> = _key59Pressed.readOnly()

    private val _key117Pressed = MutableLiveData(false)
    val key117PressedLiveData: LiveData<Boolean> = _key117Pressed.readOnly()

    private val _keyCombineMode = MutableLiveData(KeyCombineMode.None)
    val keyCombineModeLiveData: LiveData<KeyCombineMode> = _keyCombineMode.readOnly()

    private val _pending = MutableLiveData<Boolean>()
    val pendingLiveData: LiveData<Boolean> = _pending

    // =========================================================================
    // Lifecycle
    // =========================================================================

    fun release() {
        // Nothing to release
    }

    // =========================================================================
    // Actions
    // =========================================================================

    /** The agent is a Mac: Win and Alt keys are Command and Option. */
    fun isMacMode() = AppSession.getInstance().getSelectedAgent()?.typeCode?.trim() == "64"

    fun isSupported(): Boolean {
        return remoteManager.isFeatureSupported
    }

    /**
     * Key codes other than 57, 59, 113 and 117 are ignored, so nothing is sent for them.
     */
    fun setKeyPressed(keyCode: Int, pressed: Boolean) {
        // LiveData is updated before sending, so the UI shows the new state even if the send is
        // dropped; setting value must happen on the main thread.
        when (keyCode) {
            57 -> {
                _key57Pressed.value = pressed
                sendKeyEvent(57, pressed)
            }
            113 -> {
                _key113Pressed.value = pressed
                sendKeyEvent(113, pressed)
            }
            59 -> {
                _key59Pressed.value = pressed
                sendKeyEvent(59, pressed)
            }
            117 -> {
                _key117Pressed.value = pressed
                sendKeyEvent(117, pressed)
            }
            else -> {}
        }
    }

    /**
     * Sets the key combine mode; switching to None releases all combination keys.
     */
    fun setKeyCombineMode(type: KeyCombineMode) {
        _keyCombineMode.value = type
        if (type == KeyCombineMode.None) {
            releaseAllKeys()
        }
    }

    /**
     * Sends Ctrl+Alt+Del to the remote side.
     */
    fun sendCtrlAltDel() {
        viewModelScope.launch {
            remoteManager.protocolRepository.requestCtrlAltDel()
        }
    }

    /**
     * Sends a key down (pressed) or key up event for the given key code
     * over the room's control channel, if that channel is connected.
     */
    fun sendKeyEvent(keyCode: Int, pressed: Boolean) {
        // The control channel key is the room id plus "_Control"; a room id of "r1" gives
        // "r1_Control".
        val key = AppSession.getInstance().getSession().getRoomId() + "_Control"
        val controlKey = AppSession.getInstance().getSession().getViewerId()
        // The first argument is the action: 1 for key down, 0 for key up.
        val data = PnsDataFactory(controlKey).keyboardControl(
            if (pressed) 1 else 0,
            keyCode
        )
        // The payload goes out Base64-encoded as UTF-8 bytes, and the length passed is that byte
        // array's size.
        val encoded = Base64Encoder.encode(data)
        val pnsData = encoded.toByteArray(Charsets.UTF_8)
        // When the control channel is not connected, the event is dropped with no retry or
        // queueing.
        if (remoteManager.hasChannel(key)) {
            remoteManager.getChannel(key).send(pnsData, pnsData.size)
        }
    }

    /**
     * A key-up is sent for all four keys, whatever their current pressed state.
     */
    private fun releaseAllKeys() {
        setKeyPressed(59, false)
        setKeyPressed(57, false)
        setKeyPressed(113, false)
        setKeyPressed(117, false)
    }
}
