/*
 * Adds no fields or methods; construction hands the component and root view to ViewsBinding and
 * does nothing more.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_license_purchase; no code reads views of it. */
public class ActivityLicensePurchaseBinding extends ViewsBinding {
    public ActivityLicensePurchaseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
