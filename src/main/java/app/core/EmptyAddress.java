/*
 * Always answers the empty string, so callers get a non-null address even without a device id.
 */
package app.core;

import androidx.annotation.NonNull;

/**
 * The address used when no device id could be read.
 */
public final class EmptyAddress implements AddressProvider {
    @Override
    @NonNull
    public String getAddress() {
        return "";
    }
}
