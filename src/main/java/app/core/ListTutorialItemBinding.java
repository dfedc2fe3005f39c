/*
 * Adds no fields or lookups to DetailItemBinding, which does all the binding for this layout.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of list_tutorial_item: the icon, title and detail of a MenuItemViewModel, as in list_control_mode_tutorial_item. */
public class ListTutorialItemBinding extends DetailItemBinding {
    public ListTutorialItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
