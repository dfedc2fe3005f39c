/*
 * Entry point in the activity component through which Hilt injects PaymentResultActivity's fields.
 * OriginatingElement ties this interface to that activity class.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultActivity;

@OriginatingElement(topLevelClass = PaymentResultActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PaymentResultActivityInjector {
  void injectPaymentResultActivity(PaymentResultActivity paymentResultActivity);
}
