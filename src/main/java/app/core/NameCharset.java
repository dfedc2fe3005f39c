/*
 * Keeps in one place the charset lookup used to decode names in the agent's file records.
 */
package app.core;

import java.nio.charset.Charset;

/** The charset of the names in the agent's file records: EUC-KR, as the screen canvases read the agent's text. */
public final class NameCharset {
    private NameCharset() {
    }

    public static Charset charset() {
        return Charset.forName("EUC-KR");
    }
}
