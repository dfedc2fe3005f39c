package app.core;

import raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel_HiltModules;

/**
 * Gives the key of ExtendPaymentViewModel in Hilt's view model key set.
 */
public final class ExtendPaymentViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return ExtendPaymentViewModel_HiltModules.KeyModule.provide();
  }
}
