/*
 * Non-instantiable static wrappers that get a drag-to-open touch listener for a ListPopupWindow
 * anchored at a view. The Object-typed variant casts its argument and forwards to the typed
 * method.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ListPopupWindow;

public final class PopupDragUtils {
   private PopupDragUtils() {
   }

   /**
    * Returns a drag-to-open listener for the given ListPopupWindow.
    */
   @Nullable
   public static View.OnTouchListener createDragToOpenListener(@NonNull ListPopupWindow popupWindow, @NonNull View anchorView) {
      return popupWindow.createDragToOpenListener(anchorView);
   }

   /**
    * @param popupWindow a {@code ListPopupWindow} instance.
    */
   @Deprecated
   public static View.OnTouchListener createDragToOpenListenerCompat(Object popupWindow, View anchorView) {
      // Passing anything other than a ListPopupWindow fails here with a ClassCastException.
      return createDragToOpenListener((ListPopupWindow) popupWindow, anchorView);
   }
}
