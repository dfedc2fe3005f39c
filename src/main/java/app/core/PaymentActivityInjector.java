/*
 * Entry point in the activity component through which Hilt injects PaymentActivity's fields.
 * OriginatingElement links it to that activity class.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity;

@OriginatingElement(topLevelClass = PaymentActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PaymentActivityInjector {
  void injectPaymentActivity(PaymentActivity paymentActivity);
}
