/*
 * Empty marker class. At build time, Hilt reads its annotation and installs
 * LicensePurchaseViewModel's KeyModule into the activity-retained component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityRetainedComponent",
  modules = "raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel_HiltModules.KeyModule"
)
public class LicensePurchaseViewModelHiltEntry {
}
