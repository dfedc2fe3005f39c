package app.core;

import android.view.View;
import android.widget.PopupMenu;

public final class PopupMenuHelper {
    private PopupMenuHelper() {}

    @MaybeNull
    public static View.OnTouchListener getDragToOpenListener(@NeverNull Object popupMenu) {
        // The argument must be a PopupMenu, or the cast throws ClassCastException.
        return ((PopupMenu) popupMenu).getDragToOpenListener();
    }
}
