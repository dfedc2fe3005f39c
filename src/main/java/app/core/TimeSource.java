/*
 * Package-private: only code in app.core can implement or use it.
 */
package app.core;

/** A clock: the current time in milliseconds. */
interface TimeSource {
    long getCurrentTime();
}
