/*
 * Provider2 implementation that builds a new ControllerClient on every get call, wrapping the
 * Controller the held provider returns at that moment. newInstance does the same for a Controller
 * passed in directly.
 */
package app.core;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProviderFactory2 implements Provider2<ControllerClient> {
   private final Provider<Controller> provider;

   public ProviderFactory2(Provider<Controller> provider) {
      this.provider = provider;
   }

   public static ProviderFactory2 create(Provider<Controller> provider) {
      return new ProviderFactory2(provider);
   }

   public static ControllerClient newInstance(Controller controller) {
      return new ControllerClient(controller);
   }

   @Override
   public ControllerClient get() {
      return newInstance(provider.get());
   }
}
