/*
 * Passes the binding component and root view straight to ViewsBinding, keeping no views or state
 * of its own.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_extend_payment; no code reads views of it. */
public class ActivityExtendPaymentBinding extends ViewsBinding {
    public ActivityExtendPaymentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
