/*
 * Stores the address given at construction and returns that same string on every call, never
 * recomputing or refreshing it.
 */
package app.core;

import androidx.annotation.NonNull;

/**
 * An address already worked out.
 */
public final class AddressWrapper implements AddressProvider {
    @NonNull
    private final String address;

    public AddressWrapper(@NonNull String address) {
        this.address = address;
    }

    @Override
    @NonNull
    public String getAddress() {
        return address;
    }
}
