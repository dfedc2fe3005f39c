/*
 * Builds a SessionService from a SessionManager: get() asks the injected provider for a manager on
 * each call and passes it to newInstance, which constructs a new service.
 */
package app.core;

@QualifierMetadataInfo
@GeneratedFactory
@ScopeMetadataInfo
public final class ServiceFactory implements Factory<SessionService> {
    private final Provider<SessionManager> provider;

    public ServiceFactory(Provider<SessionManager> provider) {
        this.provider = provider;
    }

    public static ServiceFactory create(Provider<SessionManager> provider) {
        return new ServiceFactory(provider);
    }

    @Override
    public SessionService get() {
        return newInstance(provider.get());
    }

    public static SessionService newInstance(SessionManager sessionManager) {
        return new SessionService(sessionManager);
    }

}
