/*
 * Inherits ListTutorialItemBinding's constructor unchanged, so the landscape layout is bound
 * through DetailItemBinding just like the portrait one.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/list_tutorial_item: the same views as the portrait layout. */
public class ListTutorialItemLandBinding extends ListTutorialItemBinding {
    public ListTutorialItemLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
