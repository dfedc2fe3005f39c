/*
 * A Hilt entry point installed in the activity component; calling injectUpgradePaymentActivity
 * fills the activity's @Inject members, and OriginatingElement ties this interface to that
 * activity.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentActivity;

@OriginatingElement(topLevelClass = UpgradePaymentActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UpgradePaymentActivityInjector {
  void injectUpgradePaymentActivity(UpgradePaymentActivity upgradePaymentActivity);
}
