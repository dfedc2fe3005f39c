/*
 * Answers layout questions from a Context's resources and configuration. It gives half the screen
 * width in pixels, a fixed dimension, a styled height capped on non-tablet layouts, a tablet flag,
 * a target SDK check and a screen size class. Each call reads the current resources, so results
 * follow configuration changes.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

@LibraryGroup(LibraryGroup.LibraryGroupPrefix.LIBRARY_GROUP_PREFIX)
public class ScreenSizeHelper {

    private Context context;

    public static ScreenSizeHelper create(Context context) {
        return new ScreenSizeHelper(context);
    }

    private ScreenSizeHelper(Context context) {
        this.context = context;
    }

    /**
     * Integer division rounds down, so a width of 1081 pixels gives 540.
     */
    public int getHalfScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public boolean supportsFeature() {
        return true;
    }

    public int getFixedDimensionSize() {
        return context.getResources().getDimensionPixelSize(LibraryR.dimen.fixed_size);
    }

    public int getLayoutDimension() {
        Resources resources = context.getResources();

        TypedArray typedArray = context.obtainStyledAttributes(null, LibraryR.styleable.Layout, LibraryR.attr.layout_style, 0);
        int resourceId = typedArray.getLayoutDimension(LibraryR.styleable.Layout_height, 0);
        // On non-tablet layouts the styled height is capped at max_layout_size; tablets keep the
        // styled value.
        if (!this.isTabletLayout())
            resourceId = Math.min(resourceId, resources.getDimensionPixelSize(LibraryR.dimen.max_layout_size));
        // Recycled only after the value has been read, since a TypedArray cannot be used after
        // recycle.
        typedArray.recycle();
        return resourceId;
    }

    // Maps the current screen configuration to a size class from 2 (smallest) to 5 (largest).
    public int getScreenSizeClass() {
        Configuration configuration =
                context
                        .getResources()
                        .getConfiguration();
        int smallestScreenWidth = configuration.smallestScreenWidthDp;
        int width = configuration.screenWidthDp;
        int height = configuration.screenHeightDp;

        // Example: a width of 700 dp fails width <= 600 and gives 5. A width of 550 dp with
        // smallest width 550 passes here, then fails width < 500 below and gives 4.
        if (smallestScreenWidth <= 600 && width <= 600 && (width <= 960 || height <= 720) &&
                (width <= 720 || height <= 960)) {

            if (width < 500 && (width <= 640 || height <= 480) && (width <= 480 || height <= 640)) {

                // Inside the under-500 dp branch, a width of 400 dp gives 3 and 320 dp gives 2.
                if (width >= 360)
                    return 3;

                return 2;
            }

            return 4;
        }

        return 5;
    }

    public boolean isTabletLayout() {
        return context.getResources().getBoolean(LibraryR.bool.tablet_layout);
    }

    /**
     * Returns true for a target SDK of 13 or lower.
     */
    public boolean isLegacyTargetSdk() {
        return context.getApplicationInfo().targetSdkVersion < 14;
    }
}
