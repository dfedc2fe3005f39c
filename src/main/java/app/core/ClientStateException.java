package app.core;

/**
 * Unchecked; each constructor passes its arguments straight to RuntimeException.
 */
@SinceVersion(version = "1.4")
@ApiMarker
public final class ClientStateException extends RuntimeException {
    public ClientStateException() {
    }

    public ClientStateException(@Nullable String message) {
        super(message);
    }

    public ClientStateException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public ClientStateException(@Nullable Throwable cause) {
        super(cause);
    }
}
