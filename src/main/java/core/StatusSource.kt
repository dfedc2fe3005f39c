/*
 * A read-only report of which monitor a host uses, its size and its state.
 */
package core

/** What a host reports about its screen when it announces it is ready. */
interface StatusSource {
    val monitorIndex: Int
    val width: Int
    val height: Int
    val state: Int
}
