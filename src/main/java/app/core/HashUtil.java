/*
 * Static helpers for writing equals and hashCode by hand: a null-tolerant comparison of single
 * values and of arrays, and a multiply-then-add hash combiner.
 */
package app.core;

/**
 * HashUtil
 * Assist in calculating hash of data classes
 */
public final class HashUtil {
    private HashUtil() {
        // Object construction is not useful
    }

    public static boolean equalsNullSafe(final Object obj, final Object other) {
        return obj == null ? other == null : obj.equals(other);
    }

    /**
     * Two null arrays are equal, while one null array is not equal to a non-null one. Otherwise
     * the lengths must match and elements are compared in pairs with equalsNullSafe, stopping at
     * the first mismatch.
     */
    public static boolean arraysEqual(final Object[] array, final Object[] other) {
        boolean result = true;

        if (array == null) {
            result = other == null;
        } else if (other == null || array.length != other.length) {
            result = false;
        } else {
            for (int idx = 0; idx < array.length; ++idx) {
                if (!equalsNullSafe(array[idx], other[idx])) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public static final int HASH_MULTIPLIER = 37;

    public static final int HASH_SEED = 17;

    /**
     * For example, combineHash(HASH_SEED, 5) gives 17 * 37 + 5 = 634. Chained calls fold several
     * field hashes together, and overflow wraps in int arithmetic.
     */
    public static int combineHash(final int seed, final int hashcode) {
        return seed * HASH_MULTIPLIER + hashcode;
    }

    /**
     * A null value contributes 0, so hashWith(17, null) returns 629.
     */
    public static int hashWith(int seed, Object val) {
        int valHash = val != null ? val.hashCode() : 0;

        return combineHash(seed, valHash);
    }

    /**
     * true adds 1 and false adds 0 to the scaled seed.
     */
    public static int combineBoolean(int seed, boolean b) {
        return combineHash(seed, b ? 1 : 0);
    }
}
