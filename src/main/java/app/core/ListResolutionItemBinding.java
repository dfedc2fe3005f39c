/*
 * Passes the binding component and root to ViewsBinding and declares no fields, variables or
 * listeners of its own.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of list_resolution_item; no code reads views of it. */
public class ListResolutionItemBinding extends ViewsBinding {
    public ListResolutionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
