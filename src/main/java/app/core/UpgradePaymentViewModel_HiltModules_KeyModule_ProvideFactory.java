/*
 * Delegates to the view model's KeyModule, so the key string is defined in one place.
 */
package app.core;

import raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel_HiltModules;

/**
 * Gives the key of UpgradePaymentViewModel in Hilt's view model key set.
 */
public final class UpgradePaymentViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return UpgradePaymentViewModel_HiltModules.KeyModule.provide();
  }
}
