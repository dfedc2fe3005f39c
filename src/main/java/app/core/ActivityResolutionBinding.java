/*
 * Passes the component and root view to ViewsBinding unchanged and adds no fields, methods or
 * state.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_resolution; no code reads views of it. */
public class ActivityResolutionBinding extends ViewsBinding {
    public ActivityResolutionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
