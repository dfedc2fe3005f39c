package app.core;

@CodegenMarker
@CodegenMetadata
@QualifierInfo
public final class RequestFactoryProvider implements Provider2<WideVineId> {

    /**
     * The holder class defers creating the singleton until getInstance is first called.
     */
    private static final class InstanceHolder {
        private static final RequestFactoryProvider INSTANCE = new RequestFactoryProvider();

        static RequestFactoryProvider getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns a new WideVineId on every call; nothing is cached.
     */
    @Override // app.core.Provider2
    public WideVineId get() {
        return createRequest();
    }

    public static RequestFactoryProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static WideVineId createRequest() {
        return new WideVineId();
    }
}
