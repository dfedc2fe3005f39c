/*
 * Fixed strings used with the agent in command messages.
 */
package app.core

object ProtocolConstants {
    /** Client type this viewer reports with agent commands. */
    const val CLIENT_TYPE = "A"
    /** Result code of a command the agent carried out. */
    const val OK = "0"
}
