package app.core

/** Frame-rate level (1 low, 2 middle, 3 high) the viewer asks the agent for; kept for the process. */
class FpsSettingSource {
    var fps: Int
        get() = current
        set(value) { current = value }

    companion object {
        private var current = 2
    }
}
