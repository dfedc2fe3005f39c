/*
 * Gives the mobile tools bar a binding type of its own. It declares no views beyond those
 * ViewsBinding already holds.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of mobile_tools_view, the tools bar included in activity_viewer_for_mobile. */
public class MobileToolsViewBinding extends ViewsBinding {
    public MobileToolsViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
