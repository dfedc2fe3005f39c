/*
 * Passes the content view, size and focusability straight to PopupWindow and adds nothing else.
 */
package raltetix.explorer.ui.popup;

import android.view.View;
import android.widget.PopupWindow;

/** Popup menu window of the explorer screens. */
public class REPopupWindow extends PopupWindow {
    public REPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
