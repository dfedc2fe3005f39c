/*
 * Forwards the root view to ViewerForPcBinding unchanged, adding nothing, so it behaves exactly as
 * that parent does.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_viewer_for_pc. */
public class ActivityViewerForPcBinding extends ViewerForPcBinding {
    public ActivityViewerForPcBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
