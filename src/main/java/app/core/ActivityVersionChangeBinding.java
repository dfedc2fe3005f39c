/*
 * Only forwards the binding component and the root view to ViewsBinding; there are no fields or
 * further methods.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_version_change; no code reads views of it. */
public class ActivityVersionChangeBinding extends ViewsBinding {
    public ActivityVersionChangeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
