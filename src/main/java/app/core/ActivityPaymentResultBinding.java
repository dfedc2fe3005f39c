/*
 * Only passes the binding component and root view to ViewsBinding; it holds no view references or
 * state.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_payment_result; no code reads views of it. */
public class ActivityPaymentResultBinding extends ViewsBinding {
    public ActivityPaymentResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
