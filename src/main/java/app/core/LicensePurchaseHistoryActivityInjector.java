/*
 * Declares the activity-component entry point through which Dagger fills the @Inject members of
 * LicensePurchaseHistoryActivity. Those members stay unset until
 * injectLicensePurchaseHistoryActivity has run on that instance.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicensePurchaseHistoryActivity;

@OriginatingElement(topLevelClass = LicensePurchaseHistoryActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LicensePurchaseHistoryActivityInjector {
  void injectLicensePurchaseHistoryActivity(LicensePurchaseHistoryActivity licensePurchaseHistoryActivity);
}
