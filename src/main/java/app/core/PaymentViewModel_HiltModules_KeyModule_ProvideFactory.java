/*
 * Returns PaymentViewModel's string key by delegating to its key module. It adds no logic of its
 * own.
 */
package app.core;

import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel_HiltModules;

/**
 * Gives the key of PaymentViewModel in Hilt's view model key set.
 */
public final class PaymentViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return PaymentViewModel_HiltModules.KeyModule.provide();
  }
}
