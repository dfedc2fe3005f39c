/*
 * Static facade that adds no logic: the typed getters pass key, default and bounds unchanged to
 * NumberOps, and availableProcessors and getString go to NumberUtils.
 */
package app.core;

public final class ValueUtilsKt {
    public static final int availableProcessors() {
        return NumberUtils.availableProcessors();
    }

    /**
     * minValue and maxValue are forwarded as given; NumberOps decides what happens to a value
     * outside them.
     */
    public static final int getInt(@NonNull String key, int defaultValue, int minValue, int maxValue) {
        return NumberOps.getInt(key, defaultValue, minValue, maxValue);
    }

    public static final long getLong(@NonNull String key, long defaultValue, long minValue, long maxValue) {
        return NumberOps.getLong(key, defaultValue, minValue, maxValue);
    }

    @Nullable
    public static final String getString(@NonNull String key) {
        return NumberUtils.getString(key);
    }

    @NonNull
    public static final String getStringOrDefault(@NonNull String key, @NonNull String defaultValue) {
        return NumberOps.getStringOrDefault(key, defaultValue);
    }

    public static final boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return NumberOps.getBoolean(key, defaultValue);
    }

    /**
     * The extra mask and marker arguments are also forwarded untouched, the same as in
     * getLongWithDefaults.
     */
    public static int getIntWithDefaults(String key, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return NumberOps.getIntWithDefaults(key, defaultValue, minValue, maxValue, mask, marker);
    }

    public static long getLongWithDefaults(String key, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return NumberOps.getLongWithDefaults(key, defaultValue, minValue, maxValue, mask, marker);
    }
}
