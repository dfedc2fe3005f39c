package app.core;

/**
 * Marker class; the annotation installs the named binds module into ViewModelComponent.
 */
@InstallComponent(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules.BindsModule"
)
public class SsoLoginViewModelHiltEntry {
}
