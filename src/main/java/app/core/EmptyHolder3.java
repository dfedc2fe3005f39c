/*
 * Final class with no members; Java gives it a public no-argument constructor.
 */
package app.core;

public final class EmptyHolder3 {
}
