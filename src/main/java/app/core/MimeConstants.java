/*
 * Header names, transfer-encoding tokens and two charsets for MIME parts. The charsets are taken
 * from StandardCharset's DEFAULT and FALLBACK when the class initialises.
 */
package app.core;

import java.nio.charset.Charset;

public final class MimeConstants {
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
    public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
    public static final String ENCODING_8BIT = "8bit";
    public static final String ENCODING_BINARY = "binary";
    public static final Charset DEFAULT_CHARSET = StandardCharset.DEFAULT;
    public static final Charset FALLBACK_CHARSET = StandardCharset.FALLBACK;
}
