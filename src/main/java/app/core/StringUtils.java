/*
 * Static helpers that accept null: the checks treat it as empty, and the parsers fall back to the
 * given default. parseInt and parseIntOrDefault both end in parseIntRadix with radix 10.
 * computeHash is the only one that throws on null.
 */
package app.core;

import java.util.regex.Pattern;

/**
 * Null-safe string checks and number parsing with a default for text that is not a number.
 */
public final class StringUtils {
    /**
     * Matches a run of tabs, carriage returns and line feeds; plain spaces are not part of it.
     */
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("([\t\r\n])+");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** True when s holds at least one character that is not whitespace. */
    public static boolean hasText(CharSequence s) {
        return s != null && s.toString().trim().length() > 0;
    }

    /**
     * Surrounding whitespace is trimmed first. Null, empty, out-of-range and non-numeric text all
     * give defaultValue, e.g. (" ff", 0, 16) gives 255 and ("12x", -1, 10) gives -1.
     */
    public static int parseIntRadix(String s, int defaultValue, int radix) {
        try {
            return Integer.parseInt(s.trim(), radix);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String s, int defaultValue) {
        return parseIntRadix(s, defaultValue, 10);
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static long parseLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** String.substring clamped to the string's length; null stays null. */
    public static String substring(String s, int begin, int end) {
        if (s == null) {
            return null;
        }
        // Negative indices, or begin after end, still throw; e.g. ("abc", 1, 10) gives "bc" and
        // ("abc", 5, 9) gives "".
        return s.substring(Math.min(begin, s.length()), Math.min(end, s.length()));
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() <= 0;
    }

    /**
     * Same base-31 polynomial as String.hashCode, wrapping on int overflow; empty gives 0 and null
     * throws.
     */
    public static int computeHash(String value) {
        int h = 0;
        if (value.length() > 0) {
            for (char c : value.toCharArray()) {
                // For example "ab" gives 97 * 31 + 98 = 3105.
                h = (h * 31) + c;
            }
        }
        return h;
    }
}
