/*
 * Stores both settings in companion fields, so every QualityHelper shares them, and they go back
 * to 2 only when the process restarts. Setting quality asks RemoteManager to apply it, while
 * setting frameRate sends the value straight to the protocol repository.
 */
package app.core

/**
 * Keeps the viewer's quality and frame-rate choice for the running process and asks the agent
 * for the new screen quality when it changes; the quality screen's level (1 low to 3 high) is
 * the frame rate, which the agent gets as its screen quality.
 */
class QualityHelper(private val remoteManager: RemoteManager) : QualitySettingRepository {
    override var quality: Int
        get() = currentQuality
        set(value) {
            currentQuality = value
            remoteManager.setQuality()
        }
    override var frameRate: Int
        get() = currentFrameRate
        set(value) {
            currentFrameRate = value
            // For example, a frame rate of 3 goes out as changeScreenQuality(3) through the
            // repository's setQuality.
            remoteManager.protocolRepository.setQuality(value)
        }

    companion object {
        private var currentQuality = 2
        private var currentFrameRate = 2
    }
}
