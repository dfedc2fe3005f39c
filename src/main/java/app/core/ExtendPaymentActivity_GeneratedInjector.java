/*
 * Hilt entry point installed in the activity component. Its single method injects the dependencies
 * of an ExtendPaymentActivity, and Hilt calls it for each such activity.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentActivity;

@OriginatingElement(topLevelClass = ExtendPaymentActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ExtendPaymentActivity_GeneratedInjector {
  void injectExtendPaymentActivity(ExtendPaymentActivity extendPaymentActivity);
}
