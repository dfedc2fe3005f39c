/*
 * Non-instantiable holder with no members; the private constructor blocks creation.
 */
package app.core;

public final class Utils {

    private Utils() {
    }

}
