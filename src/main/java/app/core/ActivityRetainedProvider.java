/*
 * Supplies a RetainedLifecycle through one shared factory instance; get() and the static
 * provideComponent() both take the value from
 * ComponentProvider2.ComponentModule.provideLifecycle() and pass it through
 * ProvisionChecks.requireProvided.
 */
package app.core;

@QualifierMetadataInfo
@GeneratedFactory
@ScopeMetadataInfo("dagger.hilt.android.scopes.ActivityRetainedScoped")
public final class ActivityRetainedProvider implements Factory<RetainedLifecycle> {

    /**
     * INSTANCE is created lazily, when getInstance() first touches Holder and the JVM initializes
     * it.
     */
    private static final class Holder {
        private static final ActivityRetainedProvider INSTANCE = new ActivityRetainedProvider();
    }

    public static ActivityRetainedProvider getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public RetainedLifecycle get() {
        return provideComponent();
    }

    public static RetainedLifecycle provideComponent() {
        return ProvisionChecks.requireProvided(ComponentProvider2.ComponentModule.provideLifecycle());
    }
}
