package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Text kept encoded in the settings: Base64 of its UTF-8 bytes. */
public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
