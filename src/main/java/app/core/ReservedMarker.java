/*
 * Defines a final class whose body is empty, so it cannot be subclassed.
 */
package app.core;

public final class ReservedMarker {
}
