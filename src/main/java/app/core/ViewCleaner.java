/*
 * Walks the tree depth first: each view's background, and an ImageView's drawable, loses its
 * callback, then a group's children are released and removed.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** Lets a closing screen's views and drawables go: drops drawable callbacks and child views. */
public final class ViewCleaner {
    private ViewCleaner() {
    }

    public static void release(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ((ImageView) view).getDrawable().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
            // An AdapterView takes its children from its adapter and throws on removeAllViews, so
            // only its children's drawables are cleared.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
