/*
 * NoSuchElementException subtype for a missing suffix, carrying an optional message.
 */
package app.core;

import androidx.annotation.Nullable;
import java.util.NoSuchElementException;

public final class NoSuchSuffixException extends NoSuchElementException {
    public NoSuchSuffixException(@Nullable String message) {
        super(message);
    }
}
