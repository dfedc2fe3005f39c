/*
 * Resolves a parameter string to a value of type I.
 */
package app.core;

public interface ValueLookup<I> {

	I lookup(String parameters);

}
