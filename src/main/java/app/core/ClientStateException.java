/*
 * Defines an unchecked exception whose four constructors mirror RuntimeException's, passing the
 * nullable message and cause straight to the superclass, and carries Kotlin's PublishedApi and
 * SinceKotlin markers.
 */
package app.core;

import androidx.annotation.Nullable;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;

@SinceKotlin(version = "1.4")
@PublishedApi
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
