/*
 * Passes the binding component and root straight to ViewsBinding, with no fields, variables or
 * listeners added.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout_standard_to_enterprise; no code reads views of it. */
public class LayoutStandardToEnterpriseBinding extends ViewsBinding {
    public LayoutStandardToEnterpriseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
