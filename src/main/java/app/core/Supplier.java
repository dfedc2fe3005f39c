/*
 * Declares a generic interface whose single get method returns a T.
 */
package app.core;

public interface Supplier<T> {

    T get();
}
