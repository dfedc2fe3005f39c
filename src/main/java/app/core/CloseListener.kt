/*
 * Lets other code end a screen's session without depending on the screen's class.
 */
package app.core

/** A screen that can be asked to close its session. */
interface CloseListener {
    fun close()
}
