/*
 * Hilt wiring that lets MainViewModel be created through Hilt's view model factory. BindsModule,
 * in the view model component, puts MainViewModel into the map of view model providers under its
 * fully qualified class name. KeyModule, in the activity-retained component, adds that same name
 * to the key set. Both strings must stay identical to each other and to the class's name.
 */
package raltetix.androidViewer.cn.ui.login;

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
 * Hilt's modules for MainViewModel: its provider in the view model map and its key in the key set.
 */
@OriginatingElement(topLevelClass = MainViewModel.class)
public final class MainViewModel_HiltModules {
  /**
   * Private so the class is never created; it only holds the two nested modules.
   */
  private MainViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("raltetix.androidViewer.cn.ui.login.MainViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MainViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the StringKey of BindsModule exactly.
      return "raltetix.androidViewer.cn.ui.login.MainViewModel";
    }
  }
}
