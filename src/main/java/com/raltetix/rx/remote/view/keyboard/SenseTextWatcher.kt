/*
 * Turns what is typed into this EditText into remote key presses and text, sent through
 * inputView's callbacks, where 1 marks a press and 0 a release. Hardware keys arrive in
 * dispatchKeyEvent, which forwards modifiers, Enter, Tab, deletes and mapped keys directly, and
 * lets the other key events reach the TextView so they edit the text. Each edit then arrives in
 * onTextChanged. There it is compared with previousText and sent as backspaces plus new text, or,
 * while inputView.type equals modeType, collected and sent whole on Enter. A zero-width space is
 * kept at the start of the text, so a backspace on a seemingly empty field still changes the text.
 * setCanvas must run before any event, because inputView is lateinit.
 */
package com.raltetix.rx.remote.view.keyboard

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import app.core.AgentHelper
import app.core.AppLogger
import app.core.AppSession
import app.core.AppState
import app.core.KeyCodeMapper.INSTANCE as KeyCodeMapper
import app.core.RemoteConnector
import raltetix.androidViewer.cn.R

class SenseTextWatcher : AppCompatEditText {
    /**
     * Value of inputView.type that, with indirect input enabled, is switched to modeType as soon
     * as a character that is not a scan-code character is typed.
     */
    private var scanCodeType: Short = 0
    private var shiftDown = false
    /**
     * True while left Ctrl is held, as seen by dispatchKeyEvent; it is read for Ctrl+C/V and for
     * the Ctrl+Alt forward-delete case.
     */
    private var ctrlDown = false
    /**
     * True while key code 57 is held; it is read only in the forward-delete branch.
     */
    private var altDown = false
    private var composing = false

    /**
     * Receives every key, text and mode change; setCanvas sets it, and reading it earlier throws
     * because it is lateinit.
     */
    lateinit var inputView: InputView

    /**
     * Value of inputView.type for the mode where typed text is collected and sent whole through
     * sendUnicodeText.
     */
    private val modeType: Short = 1
    private val spaceMarker: String = " "
    private val newlineMarker = "\n"

    private var lastCount = 0
    /**
     * Set by each Enter and cleared at the end of each fully handled text change; the Hangul
     * branch of onTextChanged uses it to zero backCount.
     */
    private var enterPending = true

    /**
     * While false, the next text change is ignored and the flag goes back to true.
     */
    private var skipNextChange = true
    private var lastKeyText = ""

    /**
     * Text as of the last handled change, the baseline every diff in onTextChanged is taken
     * against; clearText and ensureZeroWidthPrefix also reset it.
     */
    private var previousText = ""
    private var currentText = ""
    private var prefixStripped = false
    /**
     * While true, the first backspace detected in onTextChanged only restores the zero-width
     * prefix and sends no DEL. The equal-text branch and that first backspace set it false.
     */
    private var notBackSpace = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Routes hardware keys through two chains. The first handles Ctrl, Ctrl+C/V, forward delete
     * and DEL release, and each of these returns at once except Ctrl. The second handles Enter,
     * Shift, key code 57, Tab, Back and other releases, then passes the event to super, except for
     * Enter. Key presses that reach super edit the text and come back through onTextChanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        AppLogger.debug("dispatchKeyEvent : " + event.keyCode + " / " + event.action + " / " + event.isCapsLockOn + " / " + event.isShiftPressed)
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
            ctrlDown = true
            // Ctrl press and release are forwarded and still fall through to the second chain and
            // super.
            inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_CTRL_LEFT)
        } else if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
            ctrlDown = false
            inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_CTRL_LEFT)
        } else if (event.action == KeyEvent.ACTION_DOWN && ctrlDown && (event.keyCode == KeyEvent.KEYCODE_C || event.keyCode == KeyEvent.KEYCODE_V)) {
            AppLogger.debug("copy & paste")
            // The letter is sent as a press and release while the remote Ctrl is still down from
            // the earlier Ctrl press. The local text is then cleared and the event consumed, so
            // the letter is never typed here.
            inputView.keyEventCallback.invoke(1, event.keyCode)
            inputView.keyEventCallback.invoke(0, event.keyCode)
            clearText()
            return true
        } else if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            // Acts only on release; the press goes on to super. With both Alt and Ctrl held, only
            // a release of code 1002 is sent, with no press.
            if (altDown && ctrlDown)
                inputView.keyEventCallback.invoke(0, 1002)
            else {
                inputView.keyEventCallback.invoke(1, event.keyCode)
                inputView.keyEventCallback.invoke(0, event.keyCode)
            }
            return true
        } else if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_DEL) {
            AppLogger.debug("dispatchKeyEvent : Backkey1")
            // In modeType, the release sends DEL only once the text, zero-width prefix included,
            // is gone. In other modes the DEL press reaches super, deletes a character, and
            // onTextChanged sends the DEL.
            if (inputView.type == modeType.toInt()) {
                if (this.getText()!!.length == 0) {
                    AppLogger.debug("dispatchKeyEvent : Backkey2")
                    inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_DEL)
                    inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_DEL)
                }
            }
            return true
        }

        if (KeyEvent.KEYCODE_ENTER == event.keyCode) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                enterPending = true

                // More than one character means something beyond the zero-width prefix has been
                // typed, so Enter sends that text instead of an Enter key.
                if (inputView.type == modeType.toInt()) {
                    if (this.getText()!!.length > 1) {
                        inputView.sendUnicodeText()
                        inputView.requestEditFocus()
                        clearText()
                        return false
                    }
                }

                AppLogger.debug("dispatchKeyEvent : Enterkey")
                // Modifiers held in inputView are pressed around the Enter and released
                // afterwards. Returning false without calling super keeps the TextView from
                // handling this Enter.
                pressModifiers()
                inputView.keyEventCallback.invoke(1, event.keyCode)
                inputView.keyEventCallback.invoke(0, event.keyCode)
                releaseModifiers()
                clearText()
                return false
            } else if (event.action == KeyEvent.ACTION_UP) {
                lastKeyText = ""
                return true
            }
        } else if (KeyEvent.KEYCODE_SHIFT_LEFT == event.keyCode) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                inputView.keyEventCallback.invoke(1, event.keyCode)
                shiftDown = true
            } else if (event.action == KeyEvent.ACTION_UP) {
                inputView.keyEventCallback.invoke(0, event.keyCode)
                shiftDown = false
            }
        } else if (57 == event.keyCode) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_ALT_LEFT)
                altDown = true
            } else if (event.action == KeyEvent.ACTION_UP) {
                inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_ALT_LEFT)
                altDown = false
            }
        } else if (KeyEvent.KEYCODE_TAB == event.keyCode) {
            if (event.action == KeyEvent.ACTION_UP) {
                inputView.keyEventCallback.invoke(1, event.keyCode)
                inputView.keyEventCallback.invoke(0, event.keyCode)
            }
        } else if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                AppLogger.debug("end keyboard mode")
                inputView.endKeyboardMode.invoke()
            }
        } else if (event.action == KeyEvent.ACTION_UP) {
            // Any other release is forwarded with its Android key code when toAgentKeyCode maps it
            // to a nonzero value; the mapped value serves only as that check.
            val keyCode = AgentHelper.toAgentKeyCode(event.keyCode)

            AppLogger.info("getInputType() : " + (inputView.type == this.modeType.toInt()))
            AppLogger.info("keycode() : $keyCode")
            // In modeType, left and right arrows are not forwarded, so they reach super and move
            // the local cursor instead.
            if (inputView.type == modeType.toInt() && (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            } else if (keyCode != 0) {
                pressModifiers()
                inputView.keyEventCallback.invoke(1, event.keyCode)
                inputView.keyEventCallback.invoke(0, event.keyCode)
                releaseModifiers()
            }

            // After any arrow release the local text and baseline are reset, so the next edit is
            // diffed against the zero-width prefix alone.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP || event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                clearText()
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Every shortcut event is sent wrapped in a Ctrl press and release, whichever meta key started
     * it, and is then passed to super.
     */
    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        AppLogger.debug("dispatchKeyShortcutEvent : " + event.keyCode)
        inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_CTRL_LEFT)
        inputView.keyEventCallback.invoke(1, event.keyCode)
        inputView.keyEventCallback.invoke(0, event.keyCode)
        inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_CTRL_LEFT)
        return super.dispatchKeyShortcutEvent(event)
    }

    /**
     * Branches that return early leave previousText as clearText or ensureZeroWidthPrefix set it,
     * or unchanged. Only a change that runs to the end sets previousText to the new text and
     * clears enterPending.
     */
    public override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // TextView's constructor sets its text before this class's fields are set.
        @Suppress("SENSELESS_COMPARISON")
        if (previousText == null) return
        currentText = text.toString()
        // Two empty texts, such as the clear inside clearText produces, are ignored.
        if (currentText.length == 0 && previousText.length == 0) return

        if (AppState.getInstance() == null) {
            return
        }

        if (!skipNextChange) {
            skipNextChange = true
            return
        }

        if (context != null && inputView != null) {
            // With indirect input on and the mode still scanCodeType, a last character that is not
            // a scan-code character is kept alone. The mode then switches to modeType, and the
            // method returns without updating previousText; a lone newline is exempt.
            if (isIndirectInputEnabled() &&
                text.length > 0 && !AgentHelper.isScanCodeChar(text[text.length - 1])
            ) {
                if (inputView.type == scanCodeType.toInt() && currentText != newlineMarker) {
                    editableText.delete(0, text.length - 1)
                    inputView.type = modeType.toInt()
                    return
                }
            }

            if (inputView.type == modeType.toInt()) {
                // In modeType only a leading newline is acted on: with more text it sends the
                // collected text, and alone it sends an Enter key. Any other edit just becomes the
                // new baseline at the end.
                if (currentText.startsWith(newlineMarker) && this.text!!.length > 1) {
                    AppLogger.debug("onTextChanged KEYBOARD_UNITCODE : SendText")
                    inputView.sendUnicodeText()
                    inputView.requestEditFocus()
                    clearText()
                    return
                }

                if (currentText.startsWith(newlineMarker) && this.text!!.length <= 1) {
                    AppLogger.debug("onTextChanged KEYBOARD_UNITCODE : Enterkey")
                    inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_ENTER)
                    inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_ENTER)
                    clearText()
                    return
                }
            } else {
                // Text equal to the baseline is dropped and ends the notBackSpace grace.
                // ensureZeroWidthPrefix produces such a change, because it sets previousText to
                // its result before editing.
                if (currentText == previousText) {
                    notBackSpace = false
                    return
                } else if (isBackspacePressed()) {
                    if (notBackSpace) {
                        ensureZeroWidthPrefix()
                        notBackSpace = false
                        return
                    }
                    inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_DEL)
                    inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_DEL)
                    ensureZeroWidthPrefix()
                    return
                } else if (currentText.startsWith(newlineMarker)) { // ENTER
                    AppLogger.debug("onTextChanged : Enterkey")
                    enterPending = true
                    inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_ENTER)
                    inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_ENTER)
                    clearText()
                    return
                } else if (isScanCodeInput(previousText, currentText)) {
                    AppLogger.debug("onTextChanged : isScanCodeMode")
                    procScanCodeInput(previousText, currentText)
                } else if (lengthBefore == lengthAfter) {
                    var subStringIndex = currentText.length - 1
                    var backCount = 1

                    if (lengthBefore != 1 || lengthAfter != 1) {
                        backCount = 0
                        for (i in 1 until currentText.length) {
                            val currentSubString: String
                            if (currentText.length > i + 1) {
                                currentSubString = currentText.substring(i, i + 1)
                            } else {
                                currentSubString = currentText.substring(i)
                            }

                            val previousSubString: String
                            if (previousText.length > i + 1) {
                                previousSubString = previousText.substring(i, i + 1)
                            } else {
                                previousSubString = previousText.substring(i)
                            }

                            if (previousSubString != currentSubString) {
                                backCount = currentText.length - i
                                subStringIndex = i
                                break
                            }
                        }
                    }

                    val afterText = currentText.substring(subStringIndex)

                    AppLogger.debug("onTextChanged : lengthBefore == lengthAfter : $afterText backCount : $backCount")

                    inputView.sendTextAfterBackspaces(
                        backCount,
                        currentText.substring(subStringIndex)
                    )
                } else if (lengthBefore < lengthAfter) {
                    // matches needs the whole text to be a single Hangul jamo or syllable, so this
                    // branch runs only when the text is one such character.
                    if (currentText.matches("[ㄱ-ㅎㅏ-ㅣ가-힣]".toRegex())) {
                        val modifierCount = currentText.length - 1 - (previousText.length - 1)

                        if (modifierCount > 1) {
                            var subStringIndex = previousText.length - 1
                            var backCount = 0

                            AppLogger.debug("onTextChanged : Hangul cap > 1 : " + currentText.substring(currentText.length - modifierCount))
                            for (i in 1 until previousText.length) {
                                val currentSubString = currentText.substring(i)
                                val previousSubString = previousText.substring(i)

                                if (previousSubString != currentSubString) {
                                    subStringIndex = i

                                    backCount = previousText.length - subStringIndex

                                    break
                                }
                            }

                            inputView.sendTextAfterBackspaces(
                                backCount, currentText.substring(
                                    subStringIndex
                                )
                            )
                        } else {
                            // Example with lengthBefore 0 and lengthAfter 1: backCount is 1 and
                            // subStringIndex is 1 - 2 = -1. The negative index turns backCount
                            // into lengthBefore, 0, and the whole character is sent.
                            var backCount = lengthAfter - lengthBefore
                            var subStringIndex = currentText.length - (backCount + 1)
                            AppLogger.debug("onTextChanged : Hangul cap <= 1 : $subStringIndex")

                            if (enterPending) {
                                backCount = 0
                            }
                            if (subStringIndex < 0) {
                                backCount = lengthBefore
                                subStringIndex = 0
                            } else if (subStringIndex == 0) {
                                val charArray = CharArray(currentText.toCharArray().size - 1)
                                currentText.toCharArray(charArray, 0, 1, currentText.toCharArray().size)
                                currentText = String(charArray)
                            }

                            inputView.sendTextAfterBackspaces(
                                backCount, currentText.substring(
                                    subStringIndex
                                )
                            )
                        }
                    } else {
                        var subStringIndex = previousText.length
                        var backCount = 0

                        for (i in 0 until previousText.length) {
                            if (currentText[i] != previousText[i]) {
                                subStringIndex = i

                                backCount = previousText.length - subStringIndex

                                break
                            }
                        }

                        AppLogger.debug("onTextChanged : backCount : $backCount subStringIndex : $subStringIndex lengthBefore < lengthAfter : ${previousText.length}")

                        val nonMovedText = currentText.substring(subStringIndex)
                        AppLogger.debug("onTextChanged : backCount : $backCount lengthBefore < lengthAfter : $nonMovedText")

                        inputView.sendTextAfterBackspaces(
                            backCount, currentText.substring(
                                subStringIndex
                            )
                        )

                        // A closing bracket at the end makes inputView reset its input text.
                        if (KeyCodeMapper.isClosingBracket(currentText.get(currentText.length - 1))) {
                            inputView.resetInputText()
                        }
                    }
                } else {
                    val backCount = previousText.length - start

                    val forBackCount = currentText.length - start
                    AppLogger.debug("onTextChanged : backCount : $backCount lengthBefore > lengthAfter : " + currentText.substring(currentText.length - forBackCount))
                    inputView.sendTextAfterBackspaces(
                        backCount,
                        currentText.substring(currentText.length - forBackCount)
                    )
                }
            }

            // Only edits that reach this point become the new baseline.
            enterPending = false
            previousText = text.toString()
            super.onTextChanged(text, start, lengthBefore, lengthAfter)
        }
    }

    // Keeps a zero-width space at the start of the text.
    private fun ensureZeroWidthPrefix() {
        val editable: Editable = this.getEditableText()
        if (editable.length <= 1) {
            if (editable.length == 0) {
                // previousText is set before each edit, because the edit fires onTextChanged again
                // and that call must find text equal to the baseline and drop it.
                previousText = Character.toString('\u200b')
                editable.append('\u200b')
                return
            }

            if (this.getEditableText().toString().get(0) != '\u200b') {
                previousText = Character.toString('\u200b') + this.getEditableText()
                editable.insert(0, "\u200b")
                return
            }
        }

        // With a longer text, or one that is just the zero-width space, nothing is inserted and
        // the baseline simply follows the current text.
        previousText = this.getEditableText().toString()
    }

    /**
     * Releases the modifiers held in inputView in the reverse of pressModifiers' order, Win, Ctrl,
     * Alt, Shift, so each press made there is matched. These are inputView's flags, not ctrlDown
     * or altDown.
     */
    private fun releaseModifiers() {
        if (inputView.isWinPressed) {
            AppLogger.debug("checkShortcutEnd KEY_LWIN")
            inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_META_LEFT)
        }
        if (inputView.isCtrlPressed) {
            AppLogger.debug("checkShortcutEnd VK_CTRL")
            inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_CTRL_LEFT)
        }
        if (inputView.isAltPressed) {
            AppLogger.debug("checkShortcutEnd VK_ALT")
            inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_ALT_LEFT)
        }
        if (inputView.isShiftPressed) {
            AppLogger.debug("checkShortcutEnd VK_SHIFT")
            inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_SHIFT_LEFT)
        }
    }

    /**
     * Presses Shift, Alt, Ctrl and Win for each flag set in inputView; callers put one key between
     * this and releaseModifiers.
     */
    private fun pressModifiers() {
        if (inputView.isShiftPressed) {
            AppLogger.debug("checkShortcutStart VK_SHIFT")
            inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_SHIFT_LEFT)
        }
        if (inputView.isAltPressed) {
            AppLogger.debug("checkShortcutStart VK_ALT")
            inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_ALT_LEFT)
        }
        if (inputView.isCtrlPressed) {
            AppLogger.debug("checkShortcutStart VK_CTRL")
            inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_CTRL_LEFT)
        }
        if (inputView.isWinPressed) {
            AppLogger.debug("checkShortcutStart KEY_LWIN")
            inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_META_LEFT)
        }
    }

    private fun stripOldPrefix(result: String, lFixReplaceText: String): String {
        var result = result
        if (result.startsWith(lFixReplaceText) && result.length != lFixReplaceText.length && lFixReplaceText != "") {
            result = result.substring(lFixReplaceText.length)
            prefixStripped = true
        }
        return result
    }

    private fun isBackspacePressed(): Boolean {
        val lAfterLength = currentText.length
        val lBeforeLength = previousText.length
        val countGap = previousText.length - currentText.length

        val ret: Boolean
        if ((lAfterLength == 0 && lBeforeLength == 1) ||
            (lAfterLength != 0 && countGap == 1) && currentText == previousText.substring(0, lAfterLength)
        ) {
            ret = true
        } else {
            ret = false
        }

        AppLogger.debug("isRunBackSpaceKey beforeText : $previousText afterText : $currentText  ret : $ret")
        return ret
    }

    /**
     * True only when the new text is the old plus at most one character and isBasicChar accepts
     * its last character. Equal texts are filtered out earlier in onTextChanged, so here it means
     * exactly one added character.
     */
    private fun isScanCodeInput(before: String, after: String): Boolean {
        if (after.startsWith(before) == false) return false
        if (after.length - before.length > 1) return false
        val lastChar = if (after.isNotEmpty()) after.get(after.length - 1) else '\u0000'
        val lastBeforeChar =
            if (before.length >= 2) before.get(before.length - 1) else '\u0000'
        if (lastChar == '\u0000') return false;
        return KeyCodeMapper.isBasicChar(lastChar)
    }

    /**
     * previousText is emptied before the clear, so the clear's own onTextChanged sees two empty
     * texts and returns; the zero-width prefix is then put back. Any pending IME composition is
     * dropped first.
     */
    fun clearText() {
        previousText = ""
        val editable = this.getEditableText()
        clearComposingText()
        editable.clear()
        ensureZeroWidthPrefix()
    }

    /**
     * Must be called before any event: stores the target, points all four focus directions at
     * R.id.editsendtext and inserts the zero-width prefix.
     */
    fun setCanvas(view: InputView) {
        inputView = view
        nextFocusDownId = R.id.editsendtext
        nextFocusLeftId = R.id.editsendtext
        nextFocusRightId = R.id.editsendtext
        nextFocusUpId = R.id.editsendtext

        ensureZeroWidthPrefix()
    }

    /**
     * Lets a caller turn the one-backspace grace in onTextChanged on or off.
     */
    fun setIsNotBackSpace(isNotBackSpace: Boolean) {
        notBackSpace = isNotBackSpace
    }

    /**
     * lStep is how many characters were added; nothing is sent when it is not positive.
     */
    private fun procScanCodeInput(lFixReplaceText: String, str: String) {
        var lText = lFixReplaceText
        var str = str
        val lStep = str.length - lText.length
        if (lStep <= 0) {
            return
        }
        var code: Int
        if (lStep == 1) {
            val ch = str.get(str.length - 1)
            code = KeyCodeMapper.toCode(ch)
            AppLogger.debug("inputView.isWinChecked : " + inputView.isWinPressed)
            // With Win held, a toCode result of 40 sends only a press of code 1001 and nothing
            // else.
            if (inputView.isWinPressed && code == 40) {
                inputView.keyEventCallback.invoke(1, 1001)
                return
            }
            // Symbols go as Unicode text. Upper-case letters are wrapped in Shift alone, and any
            // other character in the modifiers held in inputView.
            if (KeyCodeMapper.isSymbol(ch)) {
                inputView.unicodeEventCallback.invoke(ch.toString())
                AppLogger.debug("PSY-INPUT1 IndirectInput : $ch")
            } else {
                val needShift = KeyCodeMapper.isUpperLetter(ch)
                if (needShift) {
                    inputView.keyEventCallback.invoke(1, KeyEvent.KEYCODE_SHIFT_LEFT)
                } else {
                    pressModifiers()
                }
                inputView.keyEventCallback.invoke(1, code)
                inputView.keyEventCallback.invoke(0, code)
                if (needShift) {
                    inputView.keyEventCallback.invoke(0, KeyEvent.KEYCODE_SHIFT_LEFT)
                } else {
                    releaseModifiers()
                }
                AppLogger.debug("PSY-INPUT1 procScanCodeInput : $code")
            }
        } else {
            val ch = str.get(str.length - 1)
            code = AgentHelper.charToKeyCode(ch)
            if (code != 0) {
                if (KeyCodeMapper.isUpperLetter(ch) == false) {
                    if (inputView.isShiftPressed) {
                        inputView.sendShiftedKey(KeyCodeMapper.toCode(ch))
                    } else {
                        inputView.keyEventCallback.invoke(1, KeyCodeMapper.toCode(ch))
                        inputView.keyEventCallback.invoke(0, KeyCodeMapper.toCode(ch))
                    }
                } else
                    inputView.unicodeEventCallback.invoke(ch.toString())
            } else {
                inputView.unicodeEventCallback.invoke(ch.toString())
            }
            AppLogger.debug("PSY-INPUT1 procScanCodeInput : step ; $lStep, $code")
        }

    }

    /**
     * Off for a restricted agent. Otherwise isLegacyAgent picks the threshold, and because the
     * checks are == true and == false, a null isLegacyAgent leaves it off; isVersionNewer decides
     * against the chosen version.
     */
    private fun isIndirectInputEnabled(): Boolean {
        if (RemoteConnector.isRestricted(AppSession.getInstance().selectedAgent)) {
            return false;
        }

        if (AgentHelper.isLegacyAgent == true && isVersionNewer("5.0.8.3")) {
            return true;
        }
        if (AgentHelper.isLegacyAgent == false && isVersionNewer("5.2.24.1")) {
            return true;
        }

        return false;
    }

    private fun isVersionNewer(oldVersion: String): Boolean {
        val currVersion = AppSession.getInstance().selectedAgent.version;
        // The agent list may give no version.
        if (currVersion.isEmpty()) return false

        val oldVer: Array<String> = oldVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val currVer: Array<String> = currVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()

        // Identical strings return false before any number is parsed.
        if (oldVersion == currVersion) return false

        // Compares component by component; the first differing component decides, and missing
        // components count as zero.
        for (i in 0 until maxOf(oldVer.size, currVer.size)) {
            var oldVerInt: Int
            var currVerInt: Int

            oldVerInt = if (i < oldVer.size) Integer.valueOf(oldVer[i]) else 0
            currVerInt = if (i < currVer.size) Integer.valueOf(currVer[i]) else 0

            if (oldVerInt < currVerInt) {
                return false
            }
            if (oldVerInt > currVerInt) {
                return true
            }
        }
        return false
    }
}
