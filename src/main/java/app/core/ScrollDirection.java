/*
 * Two scroll orders: from top down or from bottom up.
 */
package app.core;

public enum ScrollDirection {
    TOP_DOWN,
    BOTTOM_UP
}
