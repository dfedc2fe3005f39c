/*
 * Enum of a channel's lifecycle whose constants also carry screen-setting actions. Each action
 * writes the new value into the session config and then passes it on to the InputInjector.
 */
package app.core

/**
 * State of one socket channel. AppState holds the classic viewer's session under this type too;
 * through it the screen settings reach the agent.
 */
enum class ConnectionState {
    Connecting, Connected, ConnectFail, Disconnected;

    /** Turns the Hx engine on (1) or off; the agent is busy until it confirms. */
    fun applyHxEnabled(enabled: Int) {
        // Any value other than 1 turns Hx off. busy is set before the flush, so it is already true
        // while pending input goes out.
        AppSession.getInstance().getSessionConfig().setHxEnabled(enabled == 1)
        AgentHelper.busy = true
        InputInjector.getInstance().flush()
    }

    fun applyQualityLevel(level: Int) {
        // The same level is stored as the TextCodec its code maps to, and passed unchanged to the
        // injector.
        AppSession.getInstance().getSessionConfig().setQualityLevel(TextCodec.fromCode(level))
        InputInjector.getInstance().setQuality(level)
    }
}
