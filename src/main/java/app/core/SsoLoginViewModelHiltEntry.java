/*
 * Empty marker class whose annotation has Hilt install SsoLoginViewModel's BindsModule into the
 * ViewModel component at build time.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules.BindsModule"
)
public class SsoLoginViewModelHiltEntry {
}
