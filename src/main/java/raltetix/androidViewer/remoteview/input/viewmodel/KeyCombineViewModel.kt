/*
 * Keeps one LiveData flag per modifier, set by keysym through setModifierKey, and a key type set
 * through setKeyType; all start off or None. Observers read them; the Mac flag is fixed once when
 * the model is made.
 */
package raltetix.androidViewer.remoteview.input.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppSession
import app.core.KeyCombineMode

/**
 * Holds the classic keyboard's modifier toggles (by keysym) and its key type for the keyboard
 * bindings; sends nothing itself.
 */
class KeyCombineViewModel : ViewModel() {

    val ctrl = MutableLiveData(false)
    val shift = MutableLiveData(false)
    val alt = MutableLiveData(false)
    val win = MutableLiveData(false)
    val keyType = MutableLiveData(KeyCombineMode.None)

    /** The agent is a Mac: the Win and Alt toggles show Command and Option. */
    val macKeyboard: LiveData<Boolean> =
        MutableLiveData(AppSession.getInstance().getSelectedAgent()?.typeCode?.trim() == "64")

    /**
     * The alt flag itself, exposed as read-only LiveData.
     */
    val altKeyEnabled: LiveData<Boolean> get() = alt

    fun setKeyType(type: KeyCombineMode) {
        keyType.value = type
    }

    /** 65507 ctrl, 65505 shift, 65513 alt, 65516 meta (win/command); other keysyms are ignored. */
    fun setModifierKey(keySym: Int, pressed: Boolean) {
        // Unknown keysyms change nothing.
        when (keySym) {
            65507 -> ctrl.value = pressed
            65505 -> shift.value = pressed
            65513 -> alt.value = pressed
            65516 -> win.value = pressed
        }
    }
}
