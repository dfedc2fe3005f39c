/*
 * Passes the binding component and root straight to DetailItemBinding, which binds this
 * wide-screen landscape layout the same way as the portrait one.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of a Sw600dpLand variant of list_control_mode_tutorial_item: the same views as the portrait layout. */
public class ListControlModeTutorialItemSw600dpLandBinding extends DetailItemBinding {
    public ListControlModeTutorialItemSw600dpLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
