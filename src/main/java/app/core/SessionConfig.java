/*
 * Plain mutable holder: account and server are public fields that also have setters, while the
 * screen options are private with accessors. Colour is a pair, the option flag and the mode,
 * changed only together through setColor; isColorChanged compares a candidate pair so a caller can
 * tell whether applying it would change anything. Defaults are colour option on, COLOR_256,
 * quality HIGH and Hx off.
 */
package app.core;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * The account and server (host, port) the agent screen being opened connects with, and the screen
 * settings of the session (Hx engine, colour, quality) that the settings screen applies and keeps.
 */
public class SessionConfig {
    public String account = "";
    public String host = "";
    public int port;

    private boolean hxEnabled;
    private boolean colorOption = true;
    private ByteCodec colorMode = ByteCodec.COLOR_256;
    private TextCodec qualityLevel = TextCodec.HIGH;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public boolean isHxEnabled() {
        return hxEnabled;
    }

    public void setHxEnabled(boolean hxEnabled) {
        this.hxEnabled = hxEnabled;
    }

    /** Hx needs the device's H.264 decoder. */
    public boolean isHxAvailable() {
        // Asks the system codec list on every call, so nothing is cached; REGULAR_CODECS lists the
        // codecs meant for normal playback.
        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Encoders are skipped; only a decoder counts.
            if (codec.isEncoder()) continue;
            for (String type : codec.getSupportedTypes()) {
                // Case-insensitive match against video/avc, the H.264 MIME type.
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(type)) return true;
            }
        }
        return false;
    }

    public boolean isColorOption() {
        return colorOption;
    }

    public ByteCodec getColorMode() {
        return colorMode;
    }

    public void setColor(boolean colorOption, ByteCodec colorMode) {
        this.colorOption = colorOption;
        this.colorMode = colorMode;
    }

    public boolean isColorChanged(boolean colorOption, ByteCodec colorMode) {
        // True if either part differs; e.g. the same mode with the option flag flipped counts as
        // changed.
        return this.colorOption != colorOption || this.colorMode != colorMode;
    }

    public TextCodec getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(TextCodec qualityLevel) {
        this.qualityLevel = qualityLevel;
    }
}
