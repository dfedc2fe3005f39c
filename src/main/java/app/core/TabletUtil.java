/*
 * Stateless helpers that read the Context's current resources at each call.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen-size helpers: whether the device is a tablet (large or xlarge screen) and dp to pixels.
 */
public final class TabletUtil {
    private TabletUtil() {
    }

    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout; LARGE and XLARGE are the values at or above
        // LARGE.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(Context context, float dp) {
        // At density 2.0, 10.5 dp gives 21 px; Math.round rounds halves up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
