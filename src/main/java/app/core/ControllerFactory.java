/*
 * Builds a SessionController from a SessionManager: get() asks the injected provider for a manager
 * on each call and hands it to newInstance, which constructs a new controller, so this factory
 * keeps no instance.
 */
package app.core;

@QualifierMetadataInfo
@GeneratedFactory
@ScopeMetadataInfo
public final class ControllerFactory implements Factory<SessionController> {
    private final Provider<SessionManager> provider;

    public ControllerFactory(Provider<SessionManager> provider) {
        this.provider = provider;
    }

    public static ControllerFactory create(Provider<SessionManager> provider) {
        return new ControllerFactory(provider);
    }

    @Override
    public SessionController get() {
        return newInstance(provider.get());
    }

    public static SessionController newInstance(SessionManager sessionManager) {
        return new SessionController(sessionManager);
    }

}
