/*
 * Builds one Component strategy for the security mode chosen at construction and hands the same
 * instance to every later provide call. The first call builds it lazily under the object's lock,
 * using double-checked locking on a volatile field. All three strategies share a token source that
 * CachingFactory.wrap combines with the optional fallback factory; the modes differ only in the
 * binding, header and connection policies and the strategy class.
 */
package app.core;

@ThreadingContract(
        threading = ThreadingMode.IMMUTABLE_CONDITIONAL
)
public class ModeSelectingProvider implements ComponentFactory {
    private final SecurityMode securityMode;
    private final FallbackFactory fallbackFactory;
    /**
     * Volatile so a thread that sees a non-null value also sees the fully built strategy written
     * under the lock.
     */
    private volatile Component cachedProvider;

    public ModeSelectingProvider() {
        this(SecurityMode.RELAXED, null);
    }

    @Override
    public Component provide(ProviderContext context) {
        // The unlocked check lets calls after the first skip synchronization entirely.
        if (this.cachedProvider == null) {
            synchronized(this) {
                // Checked again under the lock so two threads racing on the first call build only
                // one strategy.
                if (this.cachedProvider == null) {
                    BaseStrategy strategy;
                    switch (this.securityMode) {
                        case STRICT:
                            strategy = new StrictStrategy(new BindingPolicy(), CachingFactory.wrap(new TokenSource(), this.fallbackFactory), new HeaderPolicy(), new CookiePolicy(), new ConnectionPolicy(StrictStrategy.DEFAULTS));
                            break;
                        case IE_MEDIUM_SECURITY:
                            // Validation is skipped in this mode
                            strategy = new RelaxedStrategy(new BindingPolicy() {
                                @Override
                                public void validate(RequestContext context, ResponseContext httpResponse) throws ValidationException {
                                }
                            }, CachingFactory.wrap(new TokenSource(), this.fallbackFactory), new HeaderPolicy(), new CookiePolicy(), new ConnectionPolicy(StrictStrategy.DEFAULTS));
                            break;
                        case RELAXED:
                        default:
                            // A null mode is replaced with RELAXED in the constructor, so this
                            // branch also covers the no-argument and fallback-only constructors.
                            strategy = new RelaxedStrategy(new BindingPolicy(), CachingFactory.wrap(new TokenSource(), this.fallbackFactory), new LenientPolicy(), new CookiePolicy(), new DefaultPolicy());
                    }

                    // Assigned only after the strategy is fully constructed, so no other thread
                    // sees a partly built value.
                    this.cachedProvider = strategy;
                }
            }
        }

        return this.cachedProvider;
    }

    public ModeSelectingProvider(FallbackFactory fallbackFactory) {
        this(SecurityMode.RELAXED, fallbackFactory);
    }

    /**
     * The fallback factory may be null; it is passed through as given to CachingFactory.wrap.
     */
    public ModeSelectingProvider(SecurityMode securityMode, FallbackFactory fallbackFactory) {
        if (securityMode == null) {
            securityMode = SecurityMode.RELAXED;
        }

        this.securityMode = securityMode;
        this.fallbackFactory = fallbackFactory;
    }

    public static enum SecurityMode {
        STRICT,
        RELAXED,
        IE_MEDIUM_SECURITY;
    }
}
