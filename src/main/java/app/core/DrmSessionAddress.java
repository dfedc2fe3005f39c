/*
 * Builds an address provider from two identifier sources. When both sources report empty addresses
 * it returns an EmptyAddress; otherwise it joins the two addresses, passes the joined string to
 * HashedAddress, and wraps that result in an AddressWrapper.
 */
package app.core;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

public final class DrmSessionAddress {
    @NonNull
    private final AndroidIdProvider ssaId;
    @NonNull
    private final WideVineId wideVineId;

    @Inject
    public DrmSessionAddress(@NonNull AndroidIdProvider ssaId, @NonNull WideVineId wideVineId) {
        Intrinsics.checkNotNull(ssaId, "ssaId");
        Intrinsics.checkNotNull(wideVineId, "wideVineId");
        this.ssaId = ssaId;
        this.wideVineId = wideVineId;
    }

    @NonNull
    public final AddressProvider createAddress() {
        // getAddress is called again on both sources in the non-empty branch, so the check and the
        // hash each read the sources separately.
        return ssaId.getAddress().length() == 0 && wideVineId.getAddress().length() == 0 ? new EmptyAddress()
                : new AddressWrapper(new HashedAddress(ssaId.getAddress() + wideVineId.getAddress()).getAddress());
    }
}
