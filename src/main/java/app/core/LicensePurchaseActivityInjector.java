/*
 * Hilt entry point on the activity component. Calling injectLicensePurchaseActivity with the
 * activity has Dagger fill its @Inject members, which must happen before they are read.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseActivity;

@OriginatingElement(topLevelClass = LicensePurchaseActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LicensePurchaseActivityInjector {
  void injectLicensePurchaseActivity(LicensePurchaseActivity licensePurchaseActivity);
}
