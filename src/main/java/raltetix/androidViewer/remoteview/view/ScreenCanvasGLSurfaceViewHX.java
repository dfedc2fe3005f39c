/*
 * Adds nothing to GLSurfaceView beyond the two-argument constructor that layout inflation calls.
 */
package raltetix.androidViewer.remoteview.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** GL surface of canvas_mobile that the remote screen is drawn on. */
public class ScreenCanvasGLSurfaceViewHX extends GLSurfaceView {
    public ScreenCanvasGLSurfaceViewHX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
