package app.core;

import java.util.regex.Pattern;

public class StringUtils2 {
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("([\t\r\n])+");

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
                h = (h * 31) + c;
            }
        }
        return h;
    }
}
