/*
 * Static helper returning the density in dpi from the resources' current configuration.
 */
package app.core;

import androidx.annotation.NonNull;
import android.content.res.Resources;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getDensityDpi(@NonNull Resources resources) {
        return resources.getConfiguration().densityDpi;
    }
}
