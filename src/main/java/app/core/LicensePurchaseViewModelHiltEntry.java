package app.core;

/**
 * Marker class; the annotation installs the named key module into ActivityRetainedComponent.
 */
@InstallComponent(
  components = "dagger.hilt.android.components.ActivityRetainedComponent",
  modules = "raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel_HiltModules.KeyModule"
)
public class LicensePurchaseViewModelHiltEntry {
}
