/*
 * Inherits the touch-mode constructor unchanged. Its layout therefore needs every id that the
 * mouse-mode lookups expect.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/layout_touch_mode_tutorial: the same views as the portrait layout. */
public class LayoutTouchModeTutorialLandBinding extends LayoutTouchModeTutorialBinding {
    public LayoutTouchModeTutorialLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
