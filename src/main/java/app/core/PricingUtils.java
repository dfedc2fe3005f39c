/*
 * Final class declaring no members; only the implicit default constructor exists.
 */
package app.core;

public final class PricingUtils {
}
