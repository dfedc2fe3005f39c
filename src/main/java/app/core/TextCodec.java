/*
 * Each level carries its quality code; fromCode maps a stored code back to a level, and decode
 * turns stored Base64 text back into a string.
 */
package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Quality level of the Hx screen (its code is the quality the agent encodes with), and the decoder
 * of text kept encoded in the settings: Base64 of its UTF-8 bytes.
 */
public enum TextCodec {
    LOW(30), MEDIUM(60), HIGH(100);

    private final int code;

    TextCodec(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any code other than 30, 60 or 100 falls back to HIGH; e.g. fromCode(45) gives HIGH.
     */
    public static TextCodec fromCode(int code) {
        for (TextCodec level : values()) {
            if (level.code == code) return level;
        }
        return HIGH;
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
