/*
 * Marks a mutable collection type for Kotlin; declares no members of its own.
 */
package app.core;

import kotlin.jvm.internal.markers.KMutableCollection;

public interface PricingContract extends KMutableCollection {
}
