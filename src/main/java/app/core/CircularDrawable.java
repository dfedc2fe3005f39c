/*
 * Draws a wrapped drawable clipped to a circle of fixed diameter centred on the current bounds.
 * Bounds, alpha, colour filter and opacity go straight to the wrapped drawable, so the only thing
 * added here is the clip.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CircularDrawable extends Drawable {
    @NotNull
    private final Drawable drawable;
    private final float diameter;
    @NotNull
    private final Path clipPath;

    public CircularDrawable(@NotNull Drawable drawable, float diameter) {
        super();
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        this.drawable = drawable;
        this.diameter = diameter;

        Path p = new Path();
        // Until onBoundsChange runs, the circle is centred at the origin (0,0) rather than on any
        // bounds.
        p.addCircle(0.0F, 0.0F, diameter / 2F, Path.Direction.CW);
        this.clipPath = p;
    }

    public void draw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Saving here and restoring to this count keeps the circular clip from applying to
        // anything drawn on the canvas after this drawable.
        int saveCount = canvas.save();
        canvas.clipPath(this.clipPath);
        this.drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public int getOpacity() {
        return this.drawable.getOpacity();
    }

    protected void onBoundsChange(@NotNull Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        this.drawable.setBounds(bounds);
        // rebuild the circle so repeated bounds changes do not add up offsets
        this.clipPath.reset();
        // The radius comes from the fixed diameter, not from the bounds: bounds 0,0,100,60 with
        // diameter 40 give a circle of radius 20 centred at (50,30).
        this.clipPath.addCircle(bounds.exactCenterX(), bounds.exactCenterY(), this.diameter / 2F, Path.Direction.CW);
    }

    public void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }
}
