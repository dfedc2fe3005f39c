package app.core;

public final class DrmSessionAddress {
    @NeverNull
    private final AndroidIdProvider ssaId;
    @NeverNull
    private final WideVineId wideVineId;

    @Inject
    public DrmSessionAddress(@NeverNull AndroidIdProvider ssaId, @NeverNull WideVineId wideVineId) {
        ParameterChecks.checkNotNull(ssaId, "ssaId");
        ParameterChecks.checkNotNull(wideVineId, "wideVineId");
        this.ssaId = ssaId;
        this.wideVineId = wideVineId;
    }

    @NeverNull
    public final AddressProvider createAddress() {
        // An empty result only when both ids are empty. Otherwise the ssaId address followed by
        // the wideVineId address is hashed, so swapping the order changes the result.
        return ssaId.getAddress().length() == 0 && wideVineId.getAddress().length() == 0 ? new EmptyAddress()
                : new AddressWrapper(new HashedAddress(ssaId.getAddress() + wideVineId.getAddress()).getAddress());
    }
}
