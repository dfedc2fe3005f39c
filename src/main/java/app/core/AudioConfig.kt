/*
 * start builds and plays one streaming track at the current rate, send writes each packet into it,
 * and stop releases it; the three share the track under one lock.
 */
package app.core

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

/** Playback of the agent's shared sound: 16-bit mono PCM packets at the session's sample rate. */
class AudioConfig {
    private var sampleRate = 24000
    private var track: AudioTrack? = null

    /**
     * A new rate takes effect only at the next start.
     */
    fun setSampleRate(rate: Int) { sampleRate = rate }
    fun getSampleRate() = sampleRate

    @Synchronized fun start() {
        if (track != null) return
        // Uses the system minimum for this format, but never less than 4096 bytes.
        val size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        track = AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(size, 4096), AudioTrack.MODE_STREAM).also { it.play() }
    }

    /**
     * Packets sent before start or after stop find no track and are dropped.
     */
    @Synchronized fun send(packet: ByteArray) { track?.write(packet, 0, packet.size) }

    @Synchronized fun stop() {
        track?.run { stop(); release() }
        track = null
    }

    fun reset() {
        stop()
        sampleRate = 24000
    }
}
