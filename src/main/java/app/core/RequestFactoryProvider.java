/*
 * Dagger factory that returns a new WideVineId on every get call. One shared factory sits in a
 * nested holder class, which is initialized on the first getInstance call. Creation is therefore
 * lazy and happens once.
 */
package app.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class RequestFactoryProvider implements Factory<WideVineId> {

    private static final class InstanceHolder {
        private static final RequestFactoryProvider INSTANCE = new RequestFactoryProvider();

        static RequestFactoryProvider getInstance() {
            return INSTANCE;
        }
    }

    @Override // app.core.Factory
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
