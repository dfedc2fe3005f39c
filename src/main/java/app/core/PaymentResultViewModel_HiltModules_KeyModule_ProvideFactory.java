/*
 * Returns PaymentResultViewModel's string key by delegating to its key module. It adds no logic of
 * its own.
 */
package app.core;

import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultViewModel_HiltModules;

/**
 * Gives the key of PaymentResultViewModel in Hilt's view model key set.
 */
public final class PaymentResultViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return PaymentResultViewModel_HiltModules.KeyModule.provide();
  }
}
