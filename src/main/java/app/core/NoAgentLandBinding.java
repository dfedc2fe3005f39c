/*
 * Lets the landscape no_agent layout be bound as a NoAgentBinding, so code holding the base type
 * works with it too.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-land/no_agent: the same views as the portrait layout. */
public class NoAgentLandBinding extends NoAgentBinding {
    public NoAgentLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
