/*
 * Inherits the portrait lookups unchanged. The wide-screen layout therefore needs all thirteen
 * ids, or the missing view is passed as null.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of a Sw600dp variant of layout_mouse_mode_tutorial: the same views as the portrait layout. */
public class LayoutMouseModeTutorialSw600dpBinding extends LayoutMouseModeTutorialBinding {
    public LayoutMouseModeTutorialSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
