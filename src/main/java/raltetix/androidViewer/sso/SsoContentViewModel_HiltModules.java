/*
 * BindsModule puts SsoContentViewModel into the string-keyed view model map of the view model
 * component, under its fully qualified class name. KeyModule adds that same name to the key set in
 * the activity-retained component. Hilt's view model factory checks the key set to decide whether
 * it creates a requested class, and it takes the provider from the map. Both strings must
 * therefore equal the class name exactly, or the factory passes the class on to the default
 * factory.
 */
package raltetix.androidViewer.sso;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt's modules for SsoContentViewModel: its provider in the view model map and its key in the key set.
 */
@OriginatingElement(topLevelClass = SsoContentViewModel.class)
public final class SsoContentViewModel_HiltModules {
  /**
   * The class only holds the two modules and is never instantiated.
   */
  private SsoContentViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("raltetix.androidViewer.sso.SsoContentViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SsoContentViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Static, so Dagger can call it without creating a module instance.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "raltetix.androidViewer.sso.SsoContentViewModel";
    }
  }
}
