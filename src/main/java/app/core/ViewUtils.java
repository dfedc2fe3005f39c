/*
 * A depth-first recursion: backgrounds lose their callbacks, and children are cleared before their
 * group drops them; ImageView drawables are left as they are.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Releases a view tree when its screen is destroyed: drawables lose their callbacks and groups
 * their children, so nothing keeps the destroyed activity alive.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void clear(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clear(group.getChildAt(i));
            }
            // AdapterView rejects removeAllViews with an exception, so its children stay attached.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
