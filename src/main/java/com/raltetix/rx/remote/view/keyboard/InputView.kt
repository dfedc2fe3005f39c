/*
 * A keyboard panel that turns typing into key events or text and hands them to four callbacks that
 * the host assigns. setKeyCombineViewModel binds the layout and observes the view model's LiveData
 * with this view as the owner. Those observers mirror modifier states into checkboxes and switch
 * between special-key, text-key and no-keyboard modes. Text goes into a SenseTextWatcher field
 * whose content may begin with a zero-width space; the send methods strip that placeholder. The
 * type property toggles between key-code and unicode entry and resizes the field to match.
 */
package com.raltetix.rx.remote.view.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import app.core.AppLogger
import app.core.KeyCombineMode
import app.core.KeyboardAssistantLayoutBinding
import raltetix.androidViewer.cn.R

class InputView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    LifecycleOwner, LifecycleObserver {
    /**
     * Every call here passes the down/up flag first and an Android KeyEvent key code second.
     */
    lateinit var keyEventCallback: (code: Int, pushType: Int) -> Unit
    lateinit var unicodeEventCallback: (text: String) -> Unit
    lateinit var endKeyboardMode: () -> Unit
    /**
     * applyKeyboardType calls this with View.VISIBLE or View.GONE, so it must be set before the
     * first mode value arrives.
     */
    lateinit var visiableSpecialKeyboard: (visible: Int) -> Unit

    private val binding: KeyboardAssistantLayoutBinding
    private val editLayout: View
    private val shortcutLayout: View

    /**
     * The registry moves only through onStateEvent. LiveData observers bound to this owner get
     * values only once it reaches STARTED, and they are removed at DESTROYED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    private var inputMethodManager: InputMethodManager? = null

    private var textWatcher: SenseTextWatcher? = null
    private val sendButton: View
    private val unitCodeButton: View
    private val keyCodeButton: View
    private val ctrlCheckBox: CheckBox
    private val altCheckBox: CheckBox
    private val shiftCheckBox: CheckBox
    private val winCheckBox: CheckBox
    private val buttonLayout: FrameLayout
    private val keyboardType1Button: View
    private val keyboardType2Button: View
    private var keyCombineViewModel: KeyCombineViewModel? = null

    /**
     * Each flag mirrors one modifier's LiveData and is exposed through the isXPressed getters.
     * clearModifierStates resets all four locally.
     */
    private var altPressed = false
    private var ctrlPressed = false
    private var shiftPressed = false
    private var winPressed = false

    init {
        this.setGravity(Gravity.CENTER)

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        this.binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.keyboard_assistant_layout, this, true
        )
        editLayout = findViewById(R.id.editlayout)
        shortcutLayout = findViewById(R.id.shortcutlayout)

        // The text field is nullable. Every method that uses it with !! throws if the layout has
        // no such view.
        textWatcher = findViewById(R.id.text_watcher)
        sendButton = findViewById(R.id.btnsend)
        unitCodeButton = findViewById(R.id.btnunitcode)
        keyCodeButton = findViewById(R.id.btnkeycode)

        ctrlCheckBox = findViewById(R.id.btnctrl)
        altCheckBox = findViewById(R.id.btnalt)
        shiftCheckBox = findViewById(R.id.btnshift)
        winCheckBox = findViewById(R.id.btnwin)
        buttonLayout = findViewById(R.id.btnlayout)

        keyboardType1Button = findViewById(R.id.btnkeyboardtype1)
        keyboardType2Button = findViewById(R.id.btnkeyboardtype2)

        sendButton.setOnClickListener { onSendClick(it) }
        unitCodeButton.setOnClickListener { onUnitCodeClick() }
        keyCodeButton.setOnClickListener { onKeyCodeClick() }
    }

    val KEYBOARD_UNITCODE = 0x01
    val KEYBOARD_KEYCODE = 0x00
    /**
     * The initializer does not run the setter, so the starting visibilities come from the layout
     * until type is first assigned. Both branches clear the typed text.
     */
    var type = KEYBOARD_KEYCODE
        set(value) {
            field = value
            // In key-code mode the unicode button is offered for switching, and the edit field is
            // collapsed; unicode mode does the opposite.
            if (field == KEYBOARD_KEYCODE) {
                unitCodeButton.visibility = View.VISIBLE
                keyCodeButton.visibility = View.INVISIBLE
                setVisibleEditView(false)
            } else {
                unitCodeButton.visibility = View.INVISIBLE
                keyCodeButton.visibility = View.VISIBLE
                setVisibleEditView(true)
            }
            clearTextWatcher()
        }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry


    private fun hideKeyboard() {
        inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The field's window token is used, so the field must be attached to a window for the hide
        // to apply.
        inputMethodManager?.hideSoftInputFromWindow(textWatcher!!.windowToken, 0)

    }

    private fun showKeyboard() {
        // The flag is set and the text cleared before the soft keyboard opens, so each text
        // session starts from an empty field.
        textWatcher!!.setIsNotBackSpace(true)
        textWatcher?.clearText()
        inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager?.showSoftInput(textWatcher, InputMethodManager.SHOW_FORCED)
    }

    private fun onSendClick(view: View) {
        sendEnterOrText()
        clearInputText()
    }

    private fun onUnitCodeClick() {
        type = KEYBOARD_UNITCODE
    }

    private fun onKeyCodeClick() {
        type = KEYBOARD_KEYCODE
    }

    /**
     * Alt, Ctrl, Shift and Win follow key57, key113, key59 and key117 respectively. Each call
     * registers a new set of five observers.
     */
    private fun observeViewModel(model: KeyCombineViewModel) {
        val altStateObserver = AltStateObserver()
        model.key57PressedLiveData.observe(this, Observer(altStateObserver))

        val ctrlStateObserver = CtrlStateObserver()
        model.key113PressedLiveData.observe(this, Observer(ctrlStateObserver))

        val shiftStateObserver = ShiftStateObserver()
        model.key59PressedLiveData.observe(this, Observer(shiftStateObserver))

        val winStateObserver = WinStateObserver()
        model.key117PressedLiveData.observe(this, Observer(winStateObserver))

        val typeObserver = KeyboardTypeObserver()
        model.keyCombineModeLiveData.observe(this, Observer(typeObserver))
    }

    /**
     * Only the local flags and checkboxes are reset. The view model's LiveData is untouched, so
     * its next emission sets them again.
     */
    private fun clearModifierStates() {
        altPressed = false
        altCheckBox.isChecked = false

        ctrlPressed = false
        ctrlCheckBox.isChecked = false

        shiftPressed = false
        shiftCheckBox.isChecked = false

        winPressed = false
        winCheckBox.isChecked = false
    }

    private fun applyKeyboardType(rq: KeyCombineMode) {
        // Special mode hides the field, the button row and the soft keyboard, and shows the
        // special keyboard. Text mode restores the row and opens the soft keyboard. None and any
        // other mode restore the row without opening the soft keyboard.
        when (rq) {
            KeyCombineMode.SpecialKeyType -> {
                keyboardType1Button.visibility = INVISIBLE
                keyboardType2Button.visibility = VISIBLE

                setVisibleEditView(false)
                buttonLayout.visibility = GONE
                visiableSpecialKeyboard(View.VISIBLE)
                hideKeyboard()
            }
            KeyCombineMode.TextKeyType -> {
                keyboardType1Button.visibility = VISIBLE
                keyboardType2Button.visibility = INVISIBLE
                setVisibleEditView(false)
                buttonLayout.visibility = VISIBLE
                visiableSpecialKeyboard(View.GONE)
                showKeyboard()
            }
            else -> {
                keyboardType1Button.visibility = VISIBLE
                keyboardType2Button.visibility = INVISIBLE
                setVisibleEditView(false)
                buttonLayout.visibility = VISIBLE
                visiableSpecialKeyboard(View.GONE)
            }
        }
        // Every mode change ends in key-code entry. This collapses the field again and clears its
        // text.
        type = KEYBOARD_KEYCODE
    }

    fun setKeyCombineViewModel(viewModel: KeyCombineViewModel) {
        keyCombineViewModel = viewModel
        binding.setViewModel(viewModel)
        // The binding uses this view's registry, so its expressions update only while that
        // lifecycle is active.
        binding.setLifecycleOwner(this)
        observeViewModel(viewModel)
    }

    val isAltPressed get() = altPressed
    val isCtrlPressed get() = ctrlPressed
    val isShiftPressed get() = shiftPressed
    val isWinPressed get() = winPressed

    /** A tap on the remote screen while typing: the typing field keeps the input focus. */
    fun onCanvasClicked() {
        textWatcher?.requestFocus()
    }

    /** The soft keyboard has opened: typing starts with no modifier held. */
    fun onKeyboardShown() {
        clearModifierStates()
    }

    // the first callback argument is 1 for key down and 0 for key up
    fun sendShiftedKey(code: Int) {
        // The events are nested: Shift down, key down, key up, Shift up. The remote side therefore
        // sees the key while Shift is held.
        keyEventCallback(1, KeyEvent.KEYCODE_SHIFT_LEFT)
        keyEventCallback(1, code)
        keyEventCallback(0, code)
        keyEventCallback(0, KeyEvent.KEYCODE_SHIFT_LEFT)
    }

    fun sendUnicodeText() {
        var send = textWatcher!!.text.toString().replace("\n", "")
        // drop the leading zero-width space placeholder
        if(send.isNotEmpty() && send[0] == '\u200B')
            send = send.removeRange(0..0)
        unicodeEventCallback(send)
    }

    fun sendEnterOrText() {
        val send = textWatcher!!.text.toString()
        // An empty field, or one holding only the placeholder, sends an Enter down/up pair instead
        // of text.
        if(send.isEmpty() || (send.length == 1 && send[0] == '\u200B')) {
            keyEventCallback(1, KeyEvent.KEYCODE_ENTER)
            keyEventCallback(0, KeyEvent.KEYCODE_ENTER)
        }else {
            if(send.length > 1 && send[0] == '\u200B') {
                unicodeEventCallback(send.removeRange(0..0))
                return
            }
            unicodeEventCallback(send)
        }
     }

    fun sendTextAfterBackspaces(backspaces: Int, zalgoText: String) {
        // For 0 or negative counts the range 1..backspaces is empty, so no DEL is sent. A count of
        // 3 sends three DEL down/up pairs before the text.
        for(bc in 1..backspaces) {
            keyEventCallback(1, KeyEvent.KEYCODE_DEL)
            keyEventCallback(0, KeyEvent.KEYCODE_DEL)
        }
        unicodeEventCallback(zalgoText)
    }

    fun requestEditFocus() {
        textWatcher!!.requestFocus()
    }

    fun resetInputText() {
        val editTextString = textWatcher?.text
        if(editTextString != null && editTextString.isNotEmpty()) {
            // This differs from clearInputText only in setting the not-backspace flag before
            // clearing. Both do nothing when the field is missing or empty.
            textWatcher?.setIsNotBackSpace(true)
            textWatcher?.clearText()
        }
    }

    fun clearInputText() {
        val editTextString = textWatcher?.text
        if(editTextString != null && editTextString.isNotEmpty())
            textWatcher?.clearText()
    }

    fun clearTextWatcher() {
        textWatcher?.clearText()
    }

    /**
     * This forwards events from any lifecycle that this view is registered to observe. A null
     * event throws at the !!.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onStateEvent(source: LifecycleOwner?, event: Lifecycle.Event?) {
        lifecycleRegistry.handleLifecycleEvent(event!!)
    }

    private fun setVisibleEditView(visible: Boolean) {
        if (visible) {
            // The shown field fills the width right of the button row and below the shortcut row,
            // with a fixed height.
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.RIGHT_OF, buttonLayout.id)
            layoutParams.addRule(RelativeLayout.BELOW, shortcutLayout.id)
            editLayout.setBackgroundResource(R.drawable.bg_typing_on)
            editLayout.layoutParams = layoutParams

            val editLayoutParams = textWatcher!!.layoutParams
            editLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            editLayoutParams.height = resources.getDimensionPixelSize(R.dimen.typing_edittext_height)
            textWatcher!!.layoutParams = editLayoutParams
            sendButton.visibility = View.VISIBLE
            buttonLayout.setBackgroundResource(R.drawable.bg_typing_on)
            findViewById<View>(R.id.editline)!!.visibility = View.VISIBLE
        } else {
            editLayout.setBackgroundDrawable(null)
            val editLayoutParams = textWatcher!!.layoutParams
            // The field shrinks to 1x1 pixel rather than GONE. It stays laid out and can keep
            // focus, which a GONE view could not.
            editLayoutParams.width = 1
            editLayoutParams.height = 1
            textWatcher!!.layoutParams = editLayoutParams
            findViewById<View>(R.id.editline)!!.visibility = View.GONE
            sendButton.visibility = View.GONE
            buttonLayout.setBackgroundDrawable(null)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        AppLogger.log("Inputview dispatchKeyEvent : ${event.keyCode}")
        // A Back release while the panel is visible sets mode None, and KeyboardTypeObserver then
        // ends keyboard mode. This throws if no view model was set.
        if(event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && visibility == VISIBLE)
            keyCombineViewModel!!.setKeyCombineMode(KeyCombineMode.None)
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        AppLogger.log("Inputview dispatchKeyEventPreIme : ${event.keyCode}")
        // This handler sees Back before the soft keyboard can consume it. A release that also
        // reaches dispatchKeyEvent sets None twice.
        if(event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && visibility == VISIBLE)
            keyCombineViewModel!!.setKeyCombineMode(KeyCombineMode.None)
        return super.dispatchKeyEventPreIme(event)
    }

    /**
     * Each observer class is a function type wrapped in Observer at registration. It copies the
     * value into its flag and checkbox.
     */
    private inner class AltStateObserver : (Boolean) -> Unit {
        override fun invoke(altModeState: Boolean) {
            updateAltState(altModeState)
        }

        private fun updateAltState(state: Boolean) {
            altPressed = state
            altCheckBox.isChecked = state
        }
    }

    private inner class CtrlStateObserver : (Boolean) -> Unit {
        override fun invoke(ctrlModeState: Boolean) {
            updateCtrlState(ctrlModeState)
        }

        private fun updateCtrlState(state: Boolean) {
            ctrlPressed = state
            ctrlCheckBox.isChecked = state
        }
    }

    private inner class ShiftStateObserver : (Boolean) -> Unit {
        override fun invoke(shiftModeState: Boolean) {
            updateShiftState(shiftModeState)
        }

        private fun updateShiftState(state: Boolean) {
            shiftPressed = state
            shiftCheckBox.isChecked = state
        }
    }

    private inner class WinStateObserver : (Boolean) -> Unit {
        override fun invoke(winModeState: Boolean) {
            updateWinState(winModeState)
        }

        private fun updateWinState(state: Boolean) {
            winPressed = state
            winCheckBox.isChecked = state
        }
    }

    private inner class KeyboardTypeObserver : (KeyCombineMode) -> Unit {
        override fun invoke(type: KeyCombineMode) {
            onKeyboardTypeChanged(type)
        }

        private fun onKeyboardTypeChanged(type: KeyCombineMode) {
            // Leaving keyboard mode notifies the host, drops all modifiers and sets the
            // not-backspace flag. applyKeyboardType then takes its default branch.
            if (type == KeyCombineMode.None) {
                endKeyboardMode()
                clearModifierStates()
                textWatcher?.setIsNotBackSpace(true)
            }
            applyKeyboardType(type)
        }
    }
}
