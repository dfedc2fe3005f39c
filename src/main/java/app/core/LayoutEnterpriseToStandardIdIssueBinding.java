/*
 * Passes the binding component and root straight to ViewsBinding. It declares no fields, variables
 * or listeners of its own.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout_enterprise_to_standard_id_issue; no code reads views of it. */
public class LayoutEnterpriseToStandardIdIssueBinding extends ViewsBinding {
    public LayoutEnterpriseToStandardIdIssueBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
