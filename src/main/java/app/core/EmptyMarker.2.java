package app.core;

/**
 * Final and empty: it carries no state and cannot be subclassed.
 */
public final class EmptyMarker {
}
