/*
 * Adds nothing to the mouse-mode binding, so this layout must define the same thirteen view ids
 * that its constructor looks up.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout_touch_mode_tutorial: the same views as the mouse-mode page. */
public class LayoutTouchModeTutorialBinding extends LayoutMouseModeTutorialBinding {
    public LayoutTouchModeTutorialBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
