/*
 * Decides from the device's configured locale, not its location, whether the country code is CN.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/** Whether the device is set to mainland China (the China pages and services apply). */
public final class RegionUtils {
    private RegionUtils() {
    }

    public static boolean isChina(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // From API 24 this takes the first locale of the configured list; before that it takes the
        // single deprecated locale field.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
        // Case is ignored, and a locale without a country gives an empty string and so false.
        return "CN".equalsIgnoreCase(locale.getCountry());
    }
}
