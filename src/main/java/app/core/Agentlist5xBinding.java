/*
 * Binds agentlist_5x through the shared ViewsBinding base, adding only a constructor that passes
 * its arguments on.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of agentlist_5x; no code reads views of it. */
public class Agentlist5xBinding extends ViewsBinding {
    public Agentlist5xBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
