/*
 * Adds nothing to ViewsBinding; a subclass passes the component and root view straight up.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of hyoja_toolsview, the tools bar included in canvas_mobile. */
public abstract class ToolsViewBinding extends ViewsBinding {
    protected ToolsViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
