/*
 * Lets the extra-large no_agent layout be bound as a NoAgentBinding, so callers can treat every
 * variant the same way.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/no_agent: the same views as the portrait layout. */
public class NoAgentXlargeBinding extends NoAgentBinding {
    public NoAgentXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
