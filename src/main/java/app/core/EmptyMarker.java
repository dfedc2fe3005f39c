/*
 * An empty class that declares no fields, methods or constructors of its own.
 */
package app.core;

public class EmptyMarker {
}
