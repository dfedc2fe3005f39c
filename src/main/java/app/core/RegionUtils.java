package app.core;

import android.content.Context;

/** Whether the device is set to mainland China (the China pages and services apply). */
public final class RegionUtils {
    private RegionUtils() {
    }

    public static boolean isChina(Context context) {
        return "CN".equalsIgnoreCase(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }
}
