/*
 * The pattern is compiled once. The whole string must match, and each separator is chosen on its
 * own, so "aa:bb-cc:dd-ee:ff" passes; null gives false.
 */
package app.core;

import java.util.regex.Pattern;

/** Checks of values typed or received as text. */
public final class ValidationUtils {
    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");

    private ValidationUtils() {
    }

    /** Six hex pairs joined by ':' or '-'. */
    public static boolean isValidMac(String mac) {
        return mac != null && MAC.matcher(mac).matches();
    }
}
