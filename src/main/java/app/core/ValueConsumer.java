/*
 * Callback interface with one method that takes a value of type T.
 */
package app.core;

public interface ValueConsumer<T> {
    void accept(T value);
}
