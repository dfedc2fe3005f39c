/*
 * Holds direct references to four views of the layout, set once by the constructor.
 * mobileToolsView is the binding of the included layout, so its own views are reached through it.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_viewer_for_mobile: the canvas frame with the included mobile tools view. */
public abstract class ToolsPanelLayoutBinding extends ViewDataBinding {
    public final View bgTransparency;
    public final FrameLayout canvasLayout;
    public final MobileToolsViewBinding mobileToolsView;
    public final TextView txtPacketSize;

    protected ToolsPanelLayoutBinding(Object bindingComponent, View root, int localFieldCount, View bgTransparency,
            FrameLayout canvasLayout, MobileToolsViewBinding mobileToolsView, TextView txtPacketSize) {
        // localFieldCount is the number of observed fields that ViewDataBinding tracks for this
        // binding.
        super(bindingComponent, root, localFieldCount);
        this.bgTransparency = bgTransparency;
        this.canvasLayout = canvasLayout;
        this.mobileToolsView = mobileToolsView;
        this.txtPacketSize = txtPacketSize;
    }
}
