/*
 * True only when AppSession has a selected agent and its OS type is "2"; with no selected agent it
 * is false.
 */
package app.core

/** The quick menu starts Windows programs, so it is offered for Windows agents (OS type "2"). */
object QuickMenuSupport {
    fun isAvailable(): Boolean = AppSession.getInstance().selectedAgent?.osType == "2"
}
