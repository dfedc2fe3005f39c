/*
 * Turns local keyboard keys and soft-keyboard (IME) text edits in an edit field into remote key
 * events and text, all sent through InputInjector. dispatchKeyEvent handles hardware keys such as
 * Enter, Tab, modifiers and arrows, while onTextChanged compares each new field text with the
 * previously processed text and sends only the difference. Which path runs depends on raw-key mode
 * from IntentFactory, on whether the agent needs legacy input (decided from RemoteConnector and
 * the agent version), and on the input type held by the attached InputView. setCanvas must be
 * called before key or text events arrive, because most paths read canvas. Outside raw mode a
 * zero-width placeholder character is kept at the start of the text, and the diffs skip over it.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.core.AgentHelper;
import app.core.AppLogger;
import app.core.AppSession;
import app.core.AppState;
import app.core.InputInjector;
import app.core.IntentFactory;
import app.core.KeyCodeMapper;
import app.core.RemoteConnector;

import raltetix.androidViewer.cn.R;

public class SenseTextWatcher extends AppCompatEditText {
    /**
     * Scratch keysym for the key being sent; it holds no state between calls.
     */
    private int mappedKeyCode;
    private boolean altDown;
    private boolean shiftDown;
    /**
     * Set by isPartialPrefix and stripPrefix once a prefix match has been seen; isRepeatInput only
     * drops repeated text after that. It is never reset to false here.
     */
    private boolean prefixMatched;
    /**
     * These two values are compared with canvas.getType(); typeUnicode means text is composed
     * locally and later sent as a whole by the canvas.
     */
    private final short typeNone = 0;
    private final short typeUnicode = 1;
    private InputView canvas;
    private final String spaceText = " ";
    private final String newlineText = "\n";
    /**
     * Tracks the physical left Ctrl key, so that a following C or V key-down is sent as a Ctrl
     * chord.
     */
    private boolean ctrlDown = false;
    /**
     * Set to true after Enter or by setIsFirstLineInput, and cleared after each processed text
     * change; organizeHangulText then sends no erase count for that change.
     */
    private boolean firstLineInput = true;
    /**
     * When false, the next onTextChanged call is ignored and this flag is set back to true, so a
     * caller can make one text change pass without being sent.
     */
    private boolean isChanged = true;

    public SenseTextWatcher(Context context) {
        super(context);
    }

    public SenseTextWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Routes each key event either to handleRawKey or to the checks below. Returning false or true
     * before the last line stops the event from reaching the EditText itself; falling through lets
     * the field edit its own text, which then comes back through onTextChanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLogger.debug("dispatchKeyEvent : " + event.getKeyCode());

        if (IntentFactory.isRawKeyMode(getContext())) {
            // handleRawKey returns false when it has fully handled the key; the event then skips
            // super.
            if (!handleRawKey(event))
                return false;
        } else {
            // Ctrl+C => Ctrl Down 처리
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT) {
                ctrlDown = true;
                InputInjector.getInstance().sendKeyEvent(65507, true);
            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT) {
                ctrlDown = false;
                InputInjector.getInstance().sendKeyEvent(65507, false);
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && ctrlDown && (event.getKeyCode() == KeyEvent.KEYCODE_C || event.getKeyCode() == KeyEvent.KEYCODE_V)) {
                AppLogger.debug("copy & paste");
                // Ctrl was already sent down when the Ctrl key went down, so only the letter is
                // pressed and released to form the remote chord; returning true keeps the letter
                // out of the local field.
                mappedKeyCode = AgentHelper.charToKeysym(event.getKeyCode() == KeyEvent.KEYCODE_C ? 'c' : 'v');
                InputInjector.getInstance().sendKeyEvent(mappedKeyCode, true);
                InputInjector.getInstance().sendKeyEvent(mappedKeyCode, false);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_FORWARD_DEL) {
                // Forward delete is sent as a full press and release on key-up, and the event is
                // consumed.
                InputInjector.getInstance().sendKeyEvent(65535, true);
                InputInjector.getInstance().sendKeyEvent(65535, false);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                AppLogger.debug("dispatchKeyEvent : Backkey1");
                // Only the key-up is consumed here. The key-down still reaches super, so the field
                // deletes a character and onTextChanged reports it as a backspace. In unicode type
                // with an empty field there is nothing local left to delete, so the backspace code
                // (65288, the same value sent for Android DEL elsewhere) goes straight to the
                // remote side.
                if (canvas.getType() == typeUnicode && getText().length() <= 0) {
                    AppLogger.debug("dispatchKeyEvent : Backkey2");
                    InputInjector.getInstance().sendKeyEvent(65288, true);
                    InputInjector.getInstance().sendKeyEvent(65288, false);
                }
                return true;
            }

            // Enter never reaches super, so no newline is put into the local field by a hardware
            // Enter.
            if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    firstLineInput = true;

                    // More than one character means composed text beyond a single character is
                    // waiting, so the canvas sends it; otherwise a plain Enter is sent with any
                    // held on-screen modifiers wrapped around it.
                    if (canvas.getType() == typeUnicode && getText().length() > 1) {
                        canvas.sendInputText();
                        canvas.focusEditText();
                    } else {
                        AppLogger.debug("dispatchKeyEvent : Enterkey");
                        pressModifierKeys();
                        InputInjector.getInstance().sendKeyEvent(65293, true);
                        InputInjector.getInstance().sendKeyEvent(65293, false);
                        releaseModifierKeys();
                    }

                    // The field is emptied after every Enter so that the next diff starts from a
                    // fresh baseline.
                    resetInputText();

                    return false;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Clears the legacy-mode history so the next line is not compared against the
                    // previous one.
                    previousText = "";
                    return true;
                }
            } else if (KeyEvent.KEYCODE_SHIFT_LEFT == event.getKeyCode()) {
                // The physical left Shift is sent as a separate down and up, and shiftDown is kept
                // for sendTextChange.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputInjector.getInstance().sendKeyEvent(65505, true);
                    shiftDown = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    InputInjector.getInstance().sendKeyEvent(65505, false);
                    shiftDown = false;
                }

            } else if (KeyEvent.KEYCODE_ALT_LEFT == event.getKeyCode()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputInjector.getInstance().sendKeyEvent(65513, true);
                    altDown = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    InputInjector.getInstance().sendKeyEvent(65513, false);
                    altDown = false;
                }
            } else if (KeyEvent.KEYCODE_TAB == event.getKeyCode()) {
                // Tab is sent only on key-up; the key-down falls through to super.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    InputInjector.getInstance().sendKeyEvent(65289, true);
                    InputInjector.getInstance().sendKeyEvent(65289, false);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { // back key
                // Only the key-up triggers the activity's back handling; the down event reaches
                // super.
                AppState.getInstance().getScreenCanvasActivity().handleBackKey();
            } else {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Every other key is translated on key-up only; a keysym of 0 means there is
                    // nothing to send.
                    int tempKeyCode = AgentHelper.keyCodeToKeysym(event.getKeyCode());
                    AppLogger.info("screenCanvasActivity.getInputType() : " + (canvas.getType() == typeUnicode));
                    AppLogger.info("screenCanvasActivity.keycode() : " + tempKeyCode);

                    // In unicode type, left and right are not sent to the remote side.
                    if (canvas.getType() == typeUnicode &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        tempKeyCode = 0;
                    }

                    // Any held on-screen modifiers are pressed before the key and released after
                    // it, so the remote side sees a chord.
                    if (tempKeyCode != 0) {
                        pressModifierKeys();
                        InputInjector.getInstance().sendKeyEvent(tempKeyCode, true);
                        InputInjector.getInstance().sendKeyEvent(tempKeyCode, false);
                        releaseModifierKeys();
                    }

                    // Moving up or down, left or right empties the field, so that later text diffs
                    // do not compare against text from before the cursor moved.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        resetInputText();
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        resetInputText();
                    }
                }
            }
        }

        // Key-down events and keys not consumed above reach the EditText's own handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Wraps the shortcut key in a Ctrl press and release before letting the superclass handle it
     * too. For example, a shortcut key whose keysym is k produces: Ctrl down, k down, k up, Ctrl
     * up.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        AppLogger.debug("TextTest dispatchKeyShortcutEvent : " + event.getKeyCode());

        InputInjector.getInstance().sendKeyEvent(65507, true);

        mappedKeyCode = AgentHelper.shortcutKeyCodeToKeysym(event.getKeyCode());
        InputInjector.getInstance().sendKeyEvent(mappedKeyCode, true);
        InputInjector.getInstance().sendKeyEvent(mappedKeyCode, false);

        InputInjector.getInstance().sendKeyEvent(65507, false);

        return super.dispatchKeyShortcutEvent(event);
    }

    /**
     * Last text sent by sendTextChange in legacy mode; in raw mode resetInputText clears it.
     */
    private String previousText = "";
    /**
     * Field text after the last change that was fully processed, used as the baseline for every
     * diff in onTextChanged.
     */
    private String lastText = "";
    private String currentText = "";
    /**
     * While true, the next detected backspace only restores the placeholder and sends nothing; it
     * is cleared when an unchanged text is seen or after that first backspace.
     */
    private boolean notBackSpace = true;

    /**
     * Called for every edit of the field, including edits made by this class, such as clearing the
     * field or inserting the placeholder. For that reason lastText is set before such edits, so
     * that the nested call sees no change.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        currentText = text.toString();
        // In raw mode, keys are sent from dispatchKeyEvent, so this only switches the canvas to
        // unicode type when a non-ASCII character first appears.
        if (IntentFactory.isRawKeyMode(getContext())) {
            if (currentText.length() < 0) {
                return;
            }
            if (text.length() > 0 && !AgentHelper.isAsciiChar(text.charAt(text.length() - 1))) {
                if (canvas.getType() == typeNone) {
                    if (!currentText.equals(newlineText)) {
                        canvas.setType(typeUnicode);
                        return;
                    }
                }
            }
        } else {
            // These checks return early for calls that arrive before the fields or the canvas are
            // set, such as during construction or before setCanvas.
            if (currentText == null || lastText == null) {
                return;
            }
            // An empty field that was already empty, as after resetInputText, has nothing to send.
            if (currentText.length() <= 0 && lastText.length() <= 0) {
                return;
            }

            if (AppState.getInstance() == null) {
                return;
            }


            // Consumes the one-shot suppression set through setIsChanged.
            if (!isChanged) {
                isChanged = true;
                return;
            }

            if (getContext() == null || canvas == null)
                return;

            // For legacy agents, the first non-ASCII character switches to unicode type and keeps
            // only that character. For example, "ab가" becomes "가" through delete(0, 2). lastText
            // is not updated here.
            if (needsLegacyInputMode()) {
                if (text.length() > 0 && !AgentHelper.isAsciiChar(text.charAt(text.length() - 1))) {
                    if (canvas.getType() == typeNone) {

                        if (!currentText.equals(newlineText)) {
                            getEditableText().delete(0, text.length() - 1);
                            canvas.setType(typeUnicode);
                            return;
                        }
                    }
                }
            }
        }

        // In unicode type, text is held locally until a newline arrives. With more than one
        // character the canvas sends the text; otherwise only Enter is sent.
        if (canvas != null && canvas.getType() == typeUnicode) {
            if (currentText.contains(newlineText) && getText().length() > 1) {
                AppLogger.debug("onTextChanged KEYBOARD_UNITCODE : SendText");
                canvas.sendInputText();
                canvas.focusEditText();
                resetInputText();
                return;
            } else if (currentText.contains(newlineText) && getText().length() <= 1) {
                // A lone newline means there was no composed text, so a plain Enter is sent
                // instead.
                AppLogger.debug("onTextChanged KEYBOARD_UNITCODE : Enterkey");
                InputInjector.getInstance().sendKeyEvent(65293, true);
                InputInjector.getInstance().sendKeyEvent(65293, false);
                resetInputText();
                return;
            }
        } else {
            // Legacy agents get per-character key events from sendTextChange instead of the diff
            // logic below.
            if (needsLegacyInputMode()) {
                sendTextChange(lengthBefore, lengthAfter, text.toString());
            } else {
                // Text equal to the baseline, such as text that comes back after this class has
                // edited the field, sends nothing and clears notBackSpace.
                if (currentText.equals(lastText)) {
                    notBackSpace = false;
                    return;
                }

                // The backspace code is sent only when notBackSpace is false; in both cases the
                // placeholder is restored afterwards, so the field never stays empty.
                if (isBackspaceTyped()) {
                    if (notBackSpace) {
                        ensureCursorPlaceholder();
                        notBackSpace = false;
                        return;
                    }

                    InputInjector.getInstance().sendKeyEvent(65288, true);
                    InputInjector.getInstance().sendKeyEvent(65288, false);
                    ensureCursorPlaceholder();
                    return;
                }

                if (currentText.contains(newlineText)) {
                    AppLogger.debug("onTextChanged : Enterkey");
                    firstLineInput = true;

                    InputInjector.getInstance().sendKeyEvent(65293, true);
                    InputInjector.getInstance().sendKeyEvent(65293, false);
                    resetInputText();
                    return;
                }

                // A single appended ASCII character is sent as a key event instead of as text.
                if (isScanCodeInput(lastText, currentText)) {
                    AppLogger.debug("onTextChanged : isScanCodeMode");
                    sendScanCodeDelta(lastText, currentText);
                } else {
                    if (lengthBefore == lengthAfter) {
                        int backCount = 1;
                        int i = currentText.length() - 1;
                        if (lengthBefore == 1 && lengthAfter == 1) {

                        } else {
                            backCount = 0;
                            // starts after the leading placeholder character
                            for (int j = 1; j < currentText.length(); j++) {
                                String currentString = currentText.length() > j + 1 ? currentText.substring(j, j + 1) : currentText.substring(j);
                                String lastString = lastText.length() > j + 1 ? lastText.substring(j, j + 1) : lastText.substring(j);

                                if (!lastString.equals(currentString)) {
                                    i = j;
                                    backCount = currentText.length() - j;
                                    break;
                                }
                            }
                        }
                        AppLogger.debug("onTextChanged : lengthBefore == lengthAfter : " + currentText.substring(i) + " backCount : " + backCount);
                        InputInjector.getInstance().sendText(backCount, currentText.substring(i));
                    } else if (lengthBefore < lengthAfter) {
                        // matches() needs the whole text to be exactly one character in these
                        // ranges, so this path is taken only when the field holds a single Hangul
                        // letter or syllable, with no placeholder before it.
                        if (currentText.matches("[ㄱ-ㅎㅏ-ㅣ가-힣]")) {
                            // Amount by which the text grew since lastText.
                            int hangulBackCount = currentText.length() - 1 - (lastText.length() - 1);

                            if (hangulBackCount > 1) {
                                AppLogger.debug("onTextChanged : Hangul cap > 1 : " + currentText.substring(currentText.length() - hangulBackCount));
                                int tempBackcount = 0;
                                int tempStart = lastText.length() - 1;

                                // starts after the leading placeholder character
                                for (int i = 1; i < lastText.length(); i++) {
                                    // Compares suffixes from index i and sends the new text from
                                    // the first index where they differ.
                                    String compareText = currentText.substring(i);
                                    String orignalText = lastText.substring(i);
                                    if (!orignalText.equals(compareText)) {
                                        tempBackcount = lastText.length() - i;
                                        tempStart = i;
                                        break;
                                    }
                                }
                                InputInjector.getInstance().sendText(tempBackcount, currentText.substring(tempStart));
                            } else {
                                organizeHangulText(lengthBefore, lengthAfter);
                            }
                        } else {
                            int backCount = 0;
                            // If lastText matches fully, the loop leaves i at lastText.length(),
                            // so only the appended characters are sent.
                            int i = lastText.length() - 1 >= 0 ? lastText.length() - 1 : 0;
                            for (int j = 0; j < lastText.length(); j++) {
                                String currentString = currentText.substring(j, j + 1);
                                String lastString = lastText.substring(j, j + 1);

                                if (!lastString.equals(currentString)) {
                                    i = j;
                                    backCount = lastText.length() - j;
                                    break;
                                } else {
                                    i = j + 1;
                                }
                            }

                            AppLogger.debug("onTextChanged : backCount : " + backCount + " lengthBefore < lengthAfter : " + currentText.substring(i));
                            InputInjector.getInstance().sendText(backCount, currentText.substring(i));

                            // After a closing bracket the canvas clears the field, so later diffs
                            // start fresh.
                            if (KeyCodeMapper.INSTANCE.isClosingBracket(currentText.charAt(currentText.length() - 1))) {
                                canvas.clearEditTextNoBackspace();
                            }
                        }
                    } else {
                        int backCount = lastText.length() - start;
                        int temp = 0;
                        temp = currentText.length() - start;
                        AppLogger.debug("onTextChanged : backCount : " + backCount + " lengthBefore > lengthAfter : " + currentText.substring(currentText.length() - temp));
                        InputInjector.getInstance().sendText(backCount, currentText.substring(currentText.length() - temp));
                    }
                }
            }
        }


        // Only changes that reach this point become the new baseline; each earlier return leaves
        // lastText as it was.
        firstLineInput = false;
        lastText = text.toString();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Drops text identical to what was last sent, once a prefix match has happened; single
     * characters and a single space are always let through.
     */
    private boolean isRepeatInput(String orginText, String previousText) {
        return prefixMatched && !orginText.equals(" ") && orginText.equals(previousText) && orginText.length() != 1;
    }

    /**
     * True when the text is a strict leading part of the last sent text. For example, "a" after
     * "ab" means a character was removed, and the caller sends a backspace.
     */
    private boolean isPartialPrefix(String orginText, String compareText) {
        if (orginText.length() < compareText.length() && orginText.equals(compareText.substring(0, orginText.length())) && !orginText.equals(" ")) {
            prefixMatched = true;
            return true;
        }
        return false;
    }

    /**
     * Drops as many leading characters as the last sent text has, whenever the text contains it.
     * For example, "abc" after "ab" gives "c". An empty or equal-length previous text leaves the
     * text unchanged.
     */
    private String stripPrefix(String orginText, String compareText) {
        if (orginText.contains(compareText) && orginText.length() != compareText.length() && !compareText.equals("")) {
            orginText = orginText.substring(compareText.length());
            prefixMatched = true;
        }
        return orginText;
    }

    /**
     * Legacy-mode sender: it turns the field text into key presses, compared against previousText
     * rather than lastText.
     */
    private void sendTextChange(int lengthBefore, int lengthAfter, String text) {

        // Zero-length changes, empty text and one-for-one replacements send nothing.
        if (lengthBefore == 0 && lengthAfter == 0) return;
        if (text.length() <= 0) return;
        if (lengthBefore == 1 && lengthAfter == 1) return;

        if (isRepeatInput(text, previousText)) {
            return;
        }

        pressModifierKeys();

        // A lone newline is sent as Enter, and previousText is then set to empty, so the next text
        // is not stripped.
        if (text.equals(newlineText)) { //Enter키로 분리 된 경우
            InputInjector.getInstance().sendKeyEvent(65293, true);
            InputInjector.getInstance().sendKeyEvent(65293, false);
            text = "";
        } else {
            // A shrink, or text that is a leading part of the last sent text, is sent as one
            // backspace.
            if (lengthBefore > lengthAfter || isPartialPrefix(text, previousText)) {
                InputInjector.getInstance().sendKeyEvent(65288, true);
                InputInjector.getInstance().sendKeyEvent(65288, false);
            } else {
                final String newText = stripPrefix(text, previousText);
                for (int index = 0; index < newText.length(); ++index) {
                    char c = newText.charAt(index);
                    mappedKeyCode = AgentHelper.charToKeysym(c);

                    // Characters that need shift get a Shift press around them, and the key event
                    // carries the modifier value 8, the same value every shift path in this class
                    // passes. Without a needed shift, the physical shiftDown state still decides
                    // whether 8 is passed.
                    if (AgentHelper.needsShift(c)) {
                        InputInjector.getInstance().sendKeyEvent(65505, true);
                        InputInjector.getInstance().sendKeyEventWithModifier(mappedKeyCode, true, 8);
                        InputInjector.getInstance().sendKeyEventWithModifier(mappedKeyCode, false, 8);
                        InputInjector.getInstance().sendKeyEvent(65505, false);
                    } else {
                        if (shiftDown) {
                            InputInjector.getInstance().sendKeyEventWithModifier(mappedKeyCode, true, 8);
                            InputInjector.getInstance().sendKeyEventWithModifier(mappedKeyCode, false, 8);
                        } else {
                            InputInjector.getInstance().sendKeyEvent(mappedKeyCode, true);
                            InputInjector.getInstance().sendKeyEvent(mappedKeyCode, false);
                        }
                    }
                }
            }
        }
        // Records what was handled, as the baseline for the next call.
        previousText = text;

        releaseModifierKeys();
    }

    private boolean isBackspaceTyped() {
        boolean ret = false;
        final int diff = lastText.length() - currentText.length();
        if (currentText.length() == 0 && lastText.length() == 1) {
            ret = true;
        } else if (currentText.length() != 0 && diff == 1 && currentText.equals(lastText.substring(0, currentText.length()))) {
            ret = true;
        }

        AppLogger.debug("isRunBackSpaceKey ret : " + ret);
        return ret;
    }

    /*
     * Keeps a zero-width placeholder character at the start of the text,
     * so that a backspace still changes the text and can be detected.
     */
    private void ensureCursorPlaceholder() {
        Editable editableText = getEditableText();
        if (editableText.length() <= 1) {
            // lastText is set before each edit, because the edit calls onTextChanged again, and
            // that nested call must see equal text and return without sending anything.
            if (editableText.length() == 0) {
                lastText = Character.toString(fakeCharacter);
                editableText.append(fakeCharacter);
                return;
            } else if (getEditableText().toString().charAt(0) != fakeCharacter) {
                lastText = (Character.toString(fakeCharacter) + getEditableText().toString());
                editableText.insert(0, Character.toString(fakeCharacter));
                return;
            }
        }
        // With the placeholder already present, or longer text, the field is left as is and only
        // the baseline is synced.
        lastText = getEditableText().toString();
    }

    /**
     * Empties the field and resets the diff baseline. Outside raw mode it puts the placeholder
     * back, so the field starts as a single placeholder character.
     */
    public void resetInputText() {
        // Cleared first, so the nested onTextChanged from clear() sees both texts empty and
        // returns early.
        lastText = "";
        Editable editableText = getEditableText();
        // Ends any IME composition before clearing, so the keyboard does not restore its composing
        // text.
        clearComposingText();
        editableText.clear();
        if (IntentFactory.isRawKeyMode(getContext())) {
            previousText = "";
        } else {
            ensureCursorPlaceholder();
        }
    }

    /**
     * Sends a single Hangul change, using the growth in length as the erase count.
     */
    private void organizeHangulText(int lengthBefore, int lengthAfter) {
        int backCount = lengthAfter - lengthBefore;
        int i = currentText.length() - (backCount + 1);
        AppLogger.debug("onTextChanged : Hangul cap <= 1 : " + i);
        // At the start of a line, nothing before the new text is erased.
        if (firstLineInput) {
            backCount = 0;
        }

        // For example, with a one-character text, lengthBefore 0 and lengthAfter 1: backCount is
        // 1, i is -1, and then backCount becomes 0, giving sendText(0, "가").
        if (i < 0) {
            backCount = lengthBefore;
            i = 0;
        } else {
            // With i at 0, the first character is dropped and the rest of the text is sent.
            if (i == 0) {
                char[] newText = new char[currentText.toCharArray().length - 1];
                currentText.getChars(1, currentText.toCharArray().length, newText, 0);
                currentText = new String(newText);
            }

        }
        InputInjector.getInstance().sendText(backCount, currentText.substring(i));
    }

    private boolean isVersionNewer(final String compareVersion) {
        final String buildVersion = AppSession.getInstance().getAgentInfo().agentVersion;

        final String[] infos = compareVersion.split("\\.");
        final String[] version = buildVersion.split("\\.");

        final int compare = Integer.valueOf(compareVersion.replaceAll("\\.", ""));
        final int deviceVersion = Integer.valueOf(buildVersion.replaceAll("\\.", ""));

        if (compareVersion.equals(buildVersion)) {
            return false;
        }

        for (int i = 0; i < Math.min(version.length, infos.length); i++) {
            if (Integer.parseInt(infos[i]) != Integer.parseInt(version[i])) {
                return Integer.parseInt(infos[i]) > Integer.parseInt(version[i]);
            }
        }

        return infos.length > version.length;
    }

    private boolean isScanCodeInput(String before, String after) {
        if (!after.contains(before)) {
            return false;
        }

        final int diff = after.length() - before.length();

        if (diff > 1) return false;

        char afterLeastChar = after.length() > 0 ? after.charAt(after.length() - 1) : Character.MIN_VALUE;
        char beforeLastChar = before.length() > 1 ? before.charAt(before.length() - 1) : Character.MIN_VALUE;

        // An empty new text never counts.
        if (afterLeastChar == Character.MIN_VALUE) return false;
        return AgentHelper.isAsciiChar(afterLeastChar);
    }

    /**
     * Sends only the last character of the grown text as a key, whatever the growth was.
     */
    private void sendScanCodeDelta(String before, String after) {
        final int deltaCount = after.length() - before.length();
        if (deltaCount <= 0) return;

        if (deltaCount == 1) {
            final char c = after.charAt(after.length() - 1);
            int keycode = AgentHelper.charToKeysym(after.charAt(after.length() - 1));

            // Shift comes either from the character itself or from the canvas shift toggle; both
            // pass the modifier value 8.
            if (AgentHelper.needsShift(c) || canvas.isShiftPressed()) {
                InputInjector.getInstance().sendKeyEventWithModifier(keycode, true, 8);
                InputInjector.getInstance().sendKeyEventWithModifier(keycode, false, 8);
            } else {
                InputInjector.getInstance().sendKeyEvent(keycode, true);
                InputInjector.getInstance().sendKeyEvent(keycode, false);
            }
            AppLogger.debug("PSY-INPUT1 procScanCodeInput : " + keycode);
            if (KeyCodeMapper.INSTANCE.isClosingBracket(c)) {
                canvas.clearEditTextNoBackspace();
            }
        } else {
            final char c = after.charAt(after.length() - 1);
            int keycode = AgentHelper.charToKeysym(c);

            // A character without a keysym is sent as text with no erase count.
            if (keycode == 0) {
                InputInjector.getInstance().sendText(0, c + "");
            } else {
                if (AgentHelper.needsShift(c) || canvas.isShiftPressed()) {
                    InputInjector.getInstance().sendKeyEventWithModifier(keycode, true, 8);
                    InputInjector.getInstance().sendKeyEventWithModifier(keycode, false, 8);
                } else {
                    InputInjector.getInstance().sendKeyEvent(keycode, true);
                    InputInjector.getInstance().sendKeyEvent(keycode, false);
                }
            }

            AppLogger.debug("PSY-INPUT1 procScanCodeInput : step ; " + deltaCount + ", " + keycode);
        }
    }

    private boolean needsLegacyInputMode() {

        boolean useVer = false;
        if (RemoteConnector.supportsUnicodeInput(AppSession.getInstance().getAgentInfo())) {
            useVer = false;
        } else {
            if (AgentHelper.isLiteAgent) {
                useVer = isVersionNewer("5.0.8.3");
            } else {
                useVer = isVersionNewer("5.2.24.1");
            }
        }

        return useVer == true;
    }

    /**
     * Placeholder kept at the start of the field outside raw mode; the diff loops start at index 1
     * to skip it.
     */
    private final char fakeCharacter = '\u200b';

    /**
     * Reads the four on-screen modifier toggles from the canvas; the canvas must be set first.
     */
    public boolean isAnyModifierHeld() {
        return canvas.isCtrlPressed() || canvas.isAltPressed() || canvas.isShiftPressed() || canvas.isWinPressed();
    }


    /**
     * Must be called before input arrives, because the key and text paths read canvas.
     */
    public void setCanvas(final InputView canvas) {
        this.canvas = canvas;
        // Points every D-pad focus direction at the view with id editsendtext, so arrow keys don't
        // move focus to another view.
        setNextFocusDownId(R.id.editsendtext);
        setNextFocusLeftId(R.id.editsendtext);
        setNextFocusRightId(R.id.editsendtext);
        setNextFocusUpId(R.id.editsendtext);

        // Raw mode gets a watcher that clears text in none type; other modes start with the
        // placeholder.
        if (IntentFactory.isRawKeyMode(getContext())) {
            addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable text) {
                    // In none type, keys are sent from dispatchKeyEvent, so any text the IME
                    // leaves is cleared, and restartInput makes the keyboard drop its composing
                    // state for this view.
                    if (canvas.getType() == typeNone && !text.toString().equals("")) {
                        text.clear();

                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.restartInput(SenseTextWatcher.this);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start,
                                          int before, int count) {
                }
            });
        } else {
            ensureCursorPlaceholder();
        }
    }

    /**
     * Sends a press for each held on-screen modifier in the order Shift, Alt, Ctrl, Win. It must
     * be paired with releaseModifierKeys after the key.
     */
    public void pressModifierKeys() {
        if (canvas.isShiftPressed()) {
            AppLogger.debug("checkShortcutStart VK_SHIFT");
            InputInjector.getInstance().sendKeyEvent(65505, true);
        }
        if (canvas.isAltPressed()) {
            AppLogger.debug("checkShortcutStart VK_ALT");
            InputInjector.getInstance().sendKeyEvent(65513, true);
        }
        if (canvas.isCtrlPressed()) {
            AppLogger.debug("checkShortcutStart VK_CTRL");
            InputInjector.getInstance().sendKeyEvent(65507, true);
        }
        if (canvas.isWinPressed()) {
            AppLogger.debug("checkShortcutStart KEY_LWIN");
            InputInjector.getInstance().sendKeyEvent(65516, true);
        }
    }

    /**
     * Releases in the reverse order of pressModifierKeys, using the canvas state at release time.
     */
    public void releaseModifierKeys() {
        if (canvas.isWinPressed()) {
            AppLogger.debug("checkShortcutEnd KEY_LWIN");
            InputInjector.getInstance().sendKeyEvent(65516, false);
        }
        if (canvas.isCtrlPressed()) {
            AppLogger.debug("checkShortcutEnd VK_CTRL");
            InputInjector.getInstance().sendKeyEvent(65507, false);
        }
        if (canvas.isAltPressed()) {
            AppLogger.debug("checkShortcutEnd VK_ALT");
            InputInjector.getInstance().sendKeyEvent(65513, false);
        }
        if (canvas.isShiftPressed()) {
            AppLogger.debug("checkShortcutEnd VK_SHIFT");
            InputInjector.getInstance().sendKeyEvent(65505, false);
        }
    }

    public void setIsFirstLineInput(boolean firstLineInput) {
        this.firstLineInput = firstLineInput;
    }

    public void setIsChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }

    public void setIsNotBackSpace(boolean notBackSpace) {
        this.notBackSpace = notBackSpace;
    }

    /**
     * Raw-mode key handler. It returns false when dispatchKeyEvent should return false at once,
     * and true to let the event reach super.
     */
    private boolean handleRawKey(KeyEvent event) {
        // DEL down does nothing here. DEL up in none type is sent as a backspace with modifiers;
        // in unicode type it reaches super and edits the local text.
        if (KeyEvent.KEYCODE_DEL == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (canvas.getType() == typeNone) {
                    pressModifierKeys();
                    InputInjector.getInstance().sendKeyEvent(65288, true);
                    InputInjector.getInstance().sendKeyEvent(65288, false);
                    releaseModifierKeys();
                    return false;
                }
            }
        } else if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            // Enter never reaches super in raw mode. Any local text in unicode type is sent by the
            // canvas; otherwise Enter is sent with the modifiers around it.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (canvas.getType() == typeUnicode && getText().length() > 0) {
                    canvas.sendInputText();
                    canvas.focusEditText();
                } else {
                    pressModifierKeys();
                    InputInjector.getInstance().sendKeyEvent(65293, true);
                    InputInjector.getInstance().sendKeyEvent(65293, false);
                    releaseModifierKeys();
                }
                return false;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
        } else if (KeyEvent.KEYCODE_SHIFT_LEFT == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                InputInjector.getInstance().sendKeyEvent(65505, true);
                shiftDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                InputInjector.getInstance().sendKeyEvent(65505, false);
                shiftDown = false;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is handled on key-up only, and both directions still reach super.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                AppState.getInstance().getScreenCanvasActivity().handleBackKey();
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                int tempKeyCode = AgentHelper.keyCodeToKeysym(event.getKeyCode());
                if (tempKeyCode != 0) {
                    pressModifierKeys();
                    InputInjector.getInstance().sendKeyEvent(tempKeyCode, true);
                    InputInjector.getInstance().sendKeyEvent(tempKeyCode, false);
                    releaseModifierKeys();
                }
            }
        }

        // Every other key, handled or not, continues to the EditText.
        return true;
    }

}
