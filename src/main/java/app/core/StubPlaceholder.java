/*
 * Declares an empty final class without fields or methods.
 */
package app.core;

public final class StubPlaceholder {
}
