/*
 * Abstract MIME description backed by a single ContentType fixed at construction. Every getter
 * reads that object's mime type or charset and splits or converts it on each call, with nothing
 * cached.
 */
package app.core;

import java.nio.charset.Charset;

public abstract class MediaTypeBase implements MimeInfo {

    private final ContentType contentType;

    @Deprecated
    public MediaTypeBase(final String mimeType) {
        this(ContentType.create(mimeType));
    }

    public MediaTypeBase(final ContentType contentType) {
        // Rejecting null here lets every getter dereference contentType without its own check.
        Args.notNull(contentType, "Content type");
        this.contentType = contentType;
    }

    @Override
    public String getPrimaryType() {
        final String mimeType = this.contentType.getMimeType();
        final int index = mimeType.indexOf('/');
        // Example: "text/plain" yields "text"; a mime type with no slash is returned whole.
        return index != -1 ? mimeType.substring(0, index) : mimeType;
    }

    @Override
    public String getSubtype() {
        final String mimeType = this.contentType.getMimeType();
        final int index = mimeType.indexOf('/');
        // Example: "text/plain" yields "plain"; with no slash there is no subtype, so the result
        // is null rather than an empty string.
        return index != -1 ? mimeType.substring(index + 1) : null;
    }

    @Override
    public String getMimeType() {
        return this.contentType.getMimeType();
    }

    @Override
    public String getCharsetName() {
        final Charset charset = this.contentType.getCharset();
        // Null when the content type carries no charset.
        return charset != null ? charset.name() : null;
    }

    public ContentType getContentType() {
        return this.contentType;
    }

}
