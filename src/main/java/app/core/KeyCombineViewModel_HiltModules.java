/*
 * Registers KeyCombineViewModel with Hilt's view model lookup in two halves. KeyModule adds its
 * class name to the key set in the activity-retained component. BindsModule maps that same name to
 * the injected instance inside ViewModelComponent.
 */
package app.core;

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

import androidx.lifecycle.ViewModel;
import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

@OriginatingElement(
   topLevelClass = KeyCombineViewModel.class
)
public final class KeyCombineViewModel_HiltModules {
   private KeyCombineViewModel_HiltModules() {
   }

   @Module
   @InstallIn(ActivityRetainedComponent.class)
   public static final class KeyModule {
      private KeyModule() {
      }

      @Provides
      @IntoSet
      @HiltViewModelMap.KeySet
      public static String provide() {
         // Must equal the @StringKey below and the view model's class name, because the key set
         // and the map are matched by this string.
         return "com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel";
      }
   }

   @Module
   @InstallIn(ViewModelComponent.class)
   public abstract static class BindsModule {
      private BindsModule() {
      }

      @Binds
      @IntoMap
      @StringKey("com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel")
      @HiltViewModelMap
      public abstract ViewModel binds(KeyCombineViewModel viewModel);
   }
}
