/*
 * Dagger provider that supplies one string from the Hilt view model key module. A single provider
 * lives in a nested holder class and is created the first time getInstance runs. get delegates to
 * createKeySet, where checkNotNullFromProvides turns a null result from the module into a
 * NullPointerException instead of returning it.
 */
package app.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import raltetix.androidViewer.settings.fps.FPSSettingViewModel_HiltModules;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class ViewModelKeySetProvider implements Provider<String> {

    private static final class InstanceHolder {
        private static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();

        static ViewModelKeySetProvider getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public String get() {
        return createKeySet();
    }

    public static ViewModelKeySetProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns FPSSettingViewModel's key in Hilt's view model key set on every call; nothing is cached.
     */
    public static String createKeySet() {
        return Preconditions.checkNotNullFromProvides(FPSSettingViewModel_HiltModules.KeyModule.provide());
    }
}
