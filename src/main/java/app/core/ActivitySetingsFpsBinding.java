/*
 * Forwards its constructor arguments to ViewsBinding; it is also the parent of the landscape and
 * sw600dp variants.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_setings_fps; no code reads views of it. */
public class ActivitySetingsFpsBinding extends ViewsBinding {
    public ActivitySetingsFpsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
