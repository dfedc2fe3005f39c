/*
 * Wraps one DrmSessionAddress and turns it into an AddressProvider on request.
 */
package app.core;

import androidx.annotation.NonNull;

/**
 * Holds the address source of a DRM session: the device's ANDROID_ID and Widevine id.
 */
public final class DrmSessionHolder {
    @NonNull
    private final DrmSessionAddress address;

    public DrmSessionHolder(@NonNull DrmSessionAddress address) {
        this.address = address;
    }

    /**
     * Calls createAddress on every request; nothing is cached here.
     */
    @NonNull
    public AddressProvider getAddress() {
        return address.createAddress();
    }
}
