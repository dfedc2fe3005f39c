/*
 * Text field that turns Android key events and text edits into key presses for a remote screen
 * through ScreenCanvasSingle. When the activity's keyboard state is 1, it hands the typed text to
 * ScreenCanvasActivity instead. Hardware keys are handled in dispatchKeyEvent, and soft-keyboard
 * edits are diffed in onTextChanged. Both methods use the canvas fields without checks, so
 * setCanvas must run first. ctrlPressed is set from key code 59 and changes how onTextChanged
 * sends characters.
 */
package raltetix.AndroidViewer.Remoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.AppContext;
import unnamed.AppState;

public class SenseEditView extends EditText {
    private final short keyCodeUp = 0;
    private final short keyCodeDown = 1;
    private ScreenCanvasSingle canvasSingle;
    private ScreenCanvasActivity canvasActivity;
    private int lastKeyCode;
    private boolean ctrlPressed;

    private SenseEditView(Context context) {
        super(context);
    }

    public SenseEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCanvas(ScreenCanvasSingle canvasSingle, ScreenCanvasActivity canvasActivity) {
        this.canvasSingle = canvasSingle;
        this.canvasActivity = canvasActivity;
    }

    /**
     * Actions 0 and 1 are KeyEvent.ACTION_DOWN and ACTION_UP. Delete down, Delete up in keyboard
     * state 0 (after sending 8 down and up), and both Enter actions return false without calling
     * super, so the field never sees them. Every other path returns the result of
     * super.dispatchKeyEvent.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bResult = true;
        if (67 == event.getKeyCode()) {
            if (event.getAction() == 0) {
                return false;
            } else if (event.getAction() != 1)
                ;
            else if (this.canvasActivity.getKeyboardState() == 0) {
                this.canvasSingle.sendKeyEvent(8, true);
                this.canvasSingle.sendKeyEvent(8, false);
                return false;
            }
        } else if (66 == event.getKeyCode()) {
            if (event.getAction() == 0) {
                if ((this.canvasActivity.getKeyboardState() == 1) && (getText().length() > 0)) {
                    this.canvasActivity.resetKeyboard();
                    return false;
                } else {
                    this.canvasSingle.sendKeyEvent(65293, true);
                    this.canvasSingle.sendKeyEvent(65293, false);
                    return false;
                }
            } else if (event.getAction() == 1) {
                return false;
            }
        } else if (59 == event.getKeyCode()) {
            // Press and release are mirrored as separate 65505 down and up events, with
            // ctrlPressed holding the state in between.
            if (event.getAction() == 0) {
                this.canvasSingle.sendKeyEvent(65505, true);
                this.ctrlPressed = true;
            } else if (event.getAction() == 1) {
                this.canvasSingle.sendKeyEvent(65505, false);
                this.ctrlPressed = false;
            }
        } else if ((event.getKeyCode() == 4) && (event.getAction() == 1)) {
            AppContext.instance.screenController.hideKeyboard();
        } else if (event.getAction() == 1) {
            // Other keys are sent on key-up only; a mapped value of 0 means there is no keysym, so
            // nothing is sent.
            int keyCode = AppState.keyCodeToKeySym(event.getKeyCode());
            if (keyCode != 0) {
                this.canvasSingle.sendKeyEvent(keyCode, true);
                this.canvasSingle.sendKeyEvent(keyCode, false);
            }
        }
        boolean superResult = super.dispatchKeyEvent(event);
        bResult = superResult;
        return bResult;
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        String strComposition = text.toString();
        if (strComposition.length() < 0) {
            return;
        }
        // A change is handled when the text is empty, ends in a typable char, or the keyboard
        // state is not 0. Otherwise it only switches the activity to keyboard mode and skips
        // super.onTextChanged.
        if ((text.length() <= 0) || (AppState.isTypableChar(text.charAt(text.length() - 1)))
                || (this.canvasActivity.getKeyboardState() != 0)) {
            if ((this.canvasActivity != null) && (this.canvasActivity.getKeyboardState() == 1)) {
                this.canvasActivity.setKeyboardText(text.toString());
            } else {
                // No-op changes, empty text and one-for-one replacements send nothing. A shrink
                // sends a single 8 down and up however many chars were removed.
                if (((lengthAfter == 0) && (lengthBefore == 0)) || (strComposition.length() <= 0)
                        || ((lengthBefore == 1) && (lengthAfter == 1)))
                    ;
                else if (lengthBefore > lengthAfter) {
                    this.canvasSingle.sendKeyEvent(8, true);
                    this.canvasSingle.sendKeyEvent(8, false);
                } else {
                    // New characters are taken after the replaced ones, counted from start.
                    // Example: "ab" becoming "abc" gives chgCount 1 and sends "c".
                    int chgCount = lengthAfter - lengthBefore;
                    // When chars replace others, only the tail past the replaced span is sent: "x"
                    // becoming "abc" gives start 0, lengthBefore 1, lengthAfter 3, so strAdd is
                    // "bc".
                    String strAdd = strComposition.substring(start + lengthBefore, start + lengthAfter);
                    for (int i = 0; i < chgCount; i++) {
                        char c = strAdd.charAt(i);
                        int kc = AppState.charToKeySym(c);
                        this.lastKeyCode = kc;
                        // Shifted chars are wrapped in 65505 down and up and go through
                        // sendCharKeyEvent, as do chars typed while ctrlPressed; plain chars use
                        // sendKeyEvent.
                        if (AppState.isShiftChar(c)) {
                            this.canvasSingle.sendKeyEvent(65505, true);
                            this.canvasSingle.sendCharKeyEvent(kc, true);
                            this.canvasSingle.sendCharKeyEvent(kc, false);
                            this.canvasSingle.sendKeyEvent(65505, false);
                        } else if (this.ctrlPressed) {
                            this.canvasSingle.sendCharKeyEvent(kc, true);
                            this.canvasSingle.sendCharKeyEvent(kc, false);
                        } else {
                            this.canvasSingle.sendKeyEvent(kc, true);
                            this.canvasSingle.sendKeyEvent(kc, false);
                        }
                    }
                }
            }
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            return;
        } else this.canvasActivity.setKeyboardMode();
    }
}
