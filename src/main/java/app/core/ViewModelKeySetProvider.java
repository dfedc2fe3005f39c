package app.core;

@CodegenMarker
@CodegenMetadata
@QualifierInfo("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class ViewModelKeySetProvider implements Provider2<String> {

    /**
     * The holder class defers creating the singleton until getInstance is first called.
     */
    private static final class InstanceHolder {
        private static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();

        static ViewModelKeySetProvider getInstance() {
            return INSTANCE;
        }
    }

    @Override // app.core.Provider2
    public String get() {
        return createKeySet();
    }

    public static ViewModelKeySetProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Rebuilds the key string from KeySetSource.INSTANCE on every call; nothing is cached.
     */
    public static String createKeySet() {
        return KeySetUtils.toStringKeys(KeySetSource.INSTANCE.getKeys());
    }
}
