package app.core;

/**
 * No fields or methods, and final, so it cannot be extended.
 */
public final class EmptyMarker {
}
