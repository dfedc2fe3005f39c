/*
 * false gives GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
 */
package app.core;

import android.view.View;

/** Binding adapter of the About screen: a view shows when the bound flag is true, else it is gone. */
public final class ViewVisibilityAdapter {
    private ViewVisibilityAdapter() {
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
