/*
 * Passes the binding component and root straight to DetailItemBinding, so this landscape layout is
 * bound exactly as that class binds the portrait one.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of a Land variant of list_control_mode_tutorial_item: the same views as the portrait layout. */
public class ListControlModeTutorialItemLandBinding extends DetailItemBinding {
    public ListControlModeTutorialItemLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
