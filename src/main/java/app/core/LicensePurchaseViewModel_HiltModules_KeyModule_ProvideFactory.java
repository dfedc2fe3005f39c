/*
 * Delegates to KeyModule.provide, so the key string is defined only in
 * LicensePurchaseViewModel_HiltModules.
 */
package app.core;

import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel_HiltModules;

/**
 * Gives the key of LicensePurchaseViewModel in Hilt's view model key set.
 */
public final class LicensePurchaseViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return LicensePurchaseViewModel_HiltModules.KeyModule.provide();
  }
}
