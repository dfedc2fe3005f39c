/*
 * Inherits the portrait lookups unchanged. The landscape layout must therefore define all thirteen
 * ids, or the missing view is passed as null.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of a Land variant of layout_mouse_mode_tutorial: the same views as the portrait layout. */
public class LayoutMouseModeTutorialLandBinding extends LayoutMouseModeTutorialBinding {
    public LayoutMouseModeTutorialLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
