/*
 * Dagger factory that builds a new ProgramExecViewModel on each get call, using the RemoteManager
 * that the injected provider returns at that moment. create wraps a provider, and newInstance
 * builds a view model directly from a given manager.
 */
package app.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

import com.raltetix.rx.remote.ProgramExecViewModel;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProgramExecViewModelFactory implements Factory<ProgramExecViewModel> {
   private final Provider<RemoteManager> provider;

   public ProgramExecViewModelFactory(Provider<RemoteManager> provider) {
      this.provider = provider;
   }

   public static ProgramExecViewModelFactory create(Provider<RemoteManager> provider) {
      return new ProgramExecViewModelFactory(provider);
   }

   public static ProgramExecViewModel newInstance(RemoteManager rManager) {
      return new ProgramExecViewModel(rManager);
   }

   @Override
   public ProgramExecViewModel get() {
      // The provider is asked on every call, so whether view models share one RemoteManager
      // depends on that provider's scope.
      return newInstance(provider.get());
   }
}
