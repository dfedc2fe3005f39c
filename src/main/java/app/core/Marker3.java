/*
 * Declares an interface that adds no members to Marker4.
 */
package app.core;

public interface Marker3 extends Marker4 {}
