/*
 * Declares a callback that folds two ints and an object into one int.
 */
package app.core;

public interface IndexedCombiner {
    int combine(int first, int second, Object value);
}
