/*
 * Gives the no_agent screen its own binding type, which the land and xlarge variants extend.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of no_agent; no code reads views of it. */
public class NoAgentBinding extends ViewsBinding {
    public NoAgentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
