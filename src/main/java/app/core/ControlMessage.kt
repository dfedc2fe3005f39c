/*
 * Wrapper whose nested Message carries only the token index.
 */
package app.core

/** Force-leave / cancel message read for its token index. */
class ControlMessage(val message: Message) {
    class Message(val index: Int)
}
