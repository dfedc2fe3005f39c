/*
 * Keeps final references to the canvas layout's views, set once by the constructor. The included
 * tools layout arrives as its own ToolsViewBinding rather than as loose views.
 */
package app.core;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.remoteview.view.ScreenCanvasGLSurfaceViewHX;

/** Binding of canvas_mobile: the remote screen surface with the included tools view. */
public abstract class BaseCanvasBinding extends ViewDataBinding {
    public final View bgTransparency;
    public final RelativeLayout rootLayout;
    public final ScreenCanvasGLSurfaceViewHX canvasSurface;
    /**
     * The tools' views are reached through this nested binding; they are not fields of this class.
     */
    public final ToolsViewBinding toolsViewBinding;
    public final TextView txtPacketSize;

    protected BaseCanvasBinding(Object bindingComponent, View root, int localFieldCount, View bgTransparency,
            RelativeLayout rootLayout, ScreenCanvasGLSurfaceViewHX canvasSurface, ToolsViewBinding toolsViewBinding,
            TextView txtPacketSize) {
        super(bindingComponent, root, localFieldCount);
        this.bgTransparency = bgTransparency;
        this.rootLayout = rootLayout;
        this.canvasSurface = canvasSurface;
        this.toolsViewBinding = toolsViewBinding;
        this.txtPacketSize = txtPacketSize;
    }
}
