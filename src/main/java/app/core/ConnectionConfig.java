/*
 * Holds immutable connection settings: buffer size, fragment size hint, charset, malformed and
 * unmappable input actions, and message limits. Instances come from Builder, whose build step
 * fills in defaults. copyOf returns a builder preloaded from an existing config, so a caller can
 * change one field and build a new config. The getters return the stored values unchanged.
 */
package app.core;

import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

@ThreadingContract(threading = ThreadingMode.IMMUTABLE)
public class ConnectionConfig implements Cloneable {

    /**
     * Built with no setters called, so it has bufferSize 8192 and fragmentSizeHint 8192, and its
     * charset, actions and constraints are null.
     */
    public static final ConnectionConfig DEFAULT = new Builder().build();

    private final int bufferSize;
    private final int fragmentSizeHint;
    private final Charset charset;
    private final CodingErrorAction malformedInputAction;
    private final CodingErrorAction unmappableInputAction;
    private final MessageLimits messageConstraints;

    /**
     * Package-private so that configs are created through Builder; values are stored as given, and
     * all defaulting happens in build.
     */
    ConnectionConfig(
            final int bufferSize,
            final int fragmentSizeHint,
            final Charset charset,
            final CodingErrorAction malformedInputAction,
            final CodingErrorAction unmappableInputAction,
            final MessageLimits messageConstraints) {
        super();
        this.bufferSize = bufferSize;
        this.fragmentSizeHint = fragmentSizeHint;
        this.charset = charset;
        this.malformedInputAction = malformedInputAction;
        this.unmappableInputAction = unmappableInputAction;
        this.messageConstraints = messageConstraints;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same Charset, action and limits
     * objects.
     */
    @Override
    protected ConnectionConfig clone() throws CloneNotSupportedException {
        return (ConnectionConfig) super.clone();
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public Charset getCharset() {
        return charset;
    }

    public int getFragmentSizeHint() {
        return fragmentSizeHint;
    }

    public CodingErrorAction getMalformedInputAction() {
        return malformedInputAction;
    }

    public MessageLimits getMessageConstraints() {
        return messageConstraints;
    }

    public CodingErrorAction getUnmappableInputAction() {
        return unmappableInputAction;
    }

    @Override
    public String toString() {
        return "["
                + "bufferSize=" + bufferSize
                + ", fragmentSizeHint=" + fragmentSizeHint
                + ", charset=" + charset
                + ", malformedInputAction=" + malformedInputAction
                + ", unmappableInputAction=" + unmappableInputAction
                + ", messageConstraints=" + messageConstraints
                + "]";
    }

    /**
     * The charset is copied before the two actions, so a config's own charset is kept. If the
     * config has no charset but has an action, the action setters fill in StandardCharset.DEFAULT,
     * as build would anyway.
     */
    public static ConnectionConfig.Builder copyOf(final ConnectionConfig config) {
        ArgChecks.notNull(config, "Connection config");
        return ConnectionConfig.builder()
                .setBufferSize(config.getBufferSize())
                .setCharset(config.getCharset())
                .setFragmentSizeHint(config.getFragmentSizeHint())
                .setMalformedInputAction(config.getMalformedInputAction())
                .setUnmappableInputAction(config.getUnmappableInputAction())
                .setMessageConstraints(config.getMessageConstraints());
    }

    public static ConnectionConfig.Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private int bufferSize;
        private int fragmentSizeHint;
        private Charset charset;
        private CodingErrorAction malformedInputAction;
        private CodingErrorAction unmappableInputAction;
        private MessageLimits messageConstraints;

        Builder() {
            super();
            // -1 marks the hint as unset, so build replaces it with the buffer size; an explicit 0
            // is kept.
            this.fragmentSizeHint = -1;
        }

        public ConnectionConfig.Builder setBufferSize(final int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public ConnectionConfig.Builder setFragmentSizeHint(final int fragmentSizeHint) {
            this.fragmentSizeHint = fragmentSizeHint;
            return this;
        }

        public ConnectionConfig.Builder setCharset(final Charset charset) {
            this.charset = charset;
            return this;
        }

        public ConnectionConfig.Builder setMalformedInputAction(final CodingErrorAction malformedInputAction) {
            this.malformedInputAction = malformedInputAction;
            // An action needs a charset, so StandardCharset.DEFAULT is filled in only when none is
            // set yet; a later setCharset call overrides it.
            if (malformedInputAction != null && charset == null) {
                charset = StandardCharset.DEFAULT;
            }
            return this;
        }

        public ConnectionConfig.Builder setUnmappableInputAction(final CodingErrorAction unmappableInputAction) {
            this.unmappableInputAction = unmappableInputAction;
            if (unmappableInputAction != null && charset == null) {
                charset = StandardCharset.DEFAULT;
            }
            return this;
        }

        public ConnectionConfig.Builder setMessageConstraints(final MessageLimits messageConstraints) {
            this.messageConstraints = messageConstraints;
            return this;
        }

        public ConnectionConfig build() {
            Charset cs = charset;
            // Repeats the setter fallback, because setCharset(null) after an action setter would
            // otherwise leave a config with actions but no charset.
            if (cs == null && (malformedInputAction != null || unmappableInputAction != null)) {
                cs = StandardCharset.DEFAULT;
            }
            // Zero or negative means unset: setBufferSize(-5), or no call at all, gives 8192,
            // while 4096 stays 4096.
            final int bufSize = this.bufferSize > 0 ? this.bufferSize : 8 * 1024;
            // Any negative hint takes the final buffer size: with bufferSize 0 and the hint unset,
            // both end up 8192, while a hint of 0 stays 0.
            final int fragmentSizeHintCopy = this.fragmentSizeHint >= 0 ? this.fragmentSizeHint : bufSize;
            return new ConnectionConfig(bufSize, fragmentSizeHintCopy, cs, malformedInputAction, unmappableInputAction,
                    messageConstraints);
        }

    }

}
