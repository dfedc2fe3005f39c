/*
 * Exposes window layout information as a Flow per activity, and its companion builds instances.
 * getOrCreate chooses a backend through createBackend, wraps it with WindowMetricsCalculatorCompat
 * in a new WindowTrackerImpl, and passes that through the current decorator. The decorator is
 * static state shared by all callers. setOverridingDecorator replaces it and resetDecorator
 * restores EmptyDecorator, so calls made in between return decorated repositories.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.window.extensions.layout.WindowLayoutComponent;

public interface WindowLayoutRepository {

    final class Companion {

        @NonNull
        private static WindowTrackerDecorator decorator = EmptyDecorator.INSTANCE;

        private Companion() { }

        @JvmStatic
        @NonNull
        @JvmName(name = "getOrCreate")
        public final WindowLayoutRepository getOrCreate(@NonNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // A new tracker is built on every call. The decorator is read at call time, so it must
            // be set beforehand to take effect.
            WindowTrackerImpl repo = new WindowTrackerImpl(WindowMetricsCalculatorCompat.INSTANCE, createBackend(context));
            return decorator.decorate(repo);
        }

        @JvmStatic
        @LibraryGroup(LibraryGroup.LibraryGroupPrefix.LIBRARY_GROUP)
        public final void setOverridingDecorator(@NonNull WindowTrackerDecorator overridingDecorator) {
            Intrinsics.checkNotNullParameter(overridingDecorator, "overridingDecorator");
            decorator = overridingDecorator;
        }

        @JvmStatic
        @LibraryGroup(LibraryGroup.LibraryGroupPrefix.LIBRARY_GROUP)
        public final void resetDecorator() {
            decorator = EmptyDecorator.INSTANCE;
        }

        @NonNull
        public final WindowBackend createBackend(@NonNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            WindowBackend backend = null;
            // A null component leaves backend null and reaches the same fallback as a failure
            // does.
            try {
                WindowLayoutComponent component = SafeLayoutComponentProvider.INSTANCE.getWindowLayoutComponent();
                if (component != null) {
                    ExtensionWindowBackend extensionBackend = new ExtensionWindowBackend(component);
                    backend = extensionBackend;
                }
            } catch (Throwable t) {
                if (DEBUG) {
                    Log.d(TAG, "Failed to load WindowExtensions");
                }
            }

            // Fall back to the sidecar backend when extensions are unavailable
            if (backend == null) {
                backend = SidecarWindowBackend.Companion.getInstance(context);
            }

            return backend;
        }

        @Nullable
        static private final String TAG = Reflection.getOrCreateKotlinClass(WindowLayoutRepository.class).getSimpleName();
        static final Companion INSTANCE = new Companion();
        private static final boolean DEBUG = false;
    }

    @NonNull
    public Flow<WindowLayoutInfo> getWindowLayoutInfo(@NonNull Activity activity);

    /**
     * DEFAULT points at the companion singleton, which gives interface callers access to
     * getOrCreate.
     */
    @NonNull
    static final WindowLayoutRepository.Companion DEFAULT = Companion.INSTANCE;
}
