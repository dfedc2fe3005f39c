/*
 * Builds one Component on the first getComponent call and returns that same instance afterwards.
 * The debug flag and fallback factory given to the constructor are passed into it at that point.
 * The volatile field, checked again inside the lock, keeps concurrent first calls from building
 * two components.
 */
package app.core;

@ThreadSafe
@ThreadingInfo(
    threading = ThreadingMode.IMMUTABLE_CONDITIONAL
)
public class ComponentProvider implements ComponentFactory {
  private volatile Component component;
  private final boolean debugMode;
  private final FallbackFactory interceptorFactory;

  public ComponentProvider() {
    this(null, false);
  }

  public ComponentProvider(FallbackFactory interceptor) {
    this(interceptor, false);
  }

  public ComponentProvider(FallbackFactory interceptor, boolean debug) {
    this.debugMode = debug;
    this.interceptorFactory = interceptor;
  }

  @Override
  public Component getComponent(ProviderContext context) {
    // Fast path: once the component exists, no lock is taken.
    if (this.component == null) {
      synchronized (this) {
        if (this.component == null)
          this.component = new ComponentImpl(this.debugMode, new ConfigModule(), new BindingPolicy(), CachingFactory.withFallback(new CacheModule(), this.interceptorFactory),
                  new ServiceModule(), new HeaderPolicy(), new CookiePolicy(), new DispatchModule(), new NetworkModule(), new StorageModule());
      }
    }
    return this.component;
  }
}
