/*
 * Returns the drag-to-open touch listener of a PopupMenu passed in as a plain Object; any other
 * argument fails the cast with ClassCastException.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.view.View;
import android.widget.PopupMenu;

public final class PopupMenuHelper {
    private PopupMenuHelper() {}

    @Nullable
    public static View.OnTouchListener getDragToOpenListener(@NotNull Object popupMenu) {
        return ((PopupMenu) popupMenu).getDragToOpenListener();
    }
}
