/*
 * Delegates to KeyModule.provide, so the key string is defined only in
 * LicenseHistoryViewModel_HiltModules.
 */
package app.core;

import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicenseHistoryViewModel_HiltModules;

/**
 * Gives the key of LicenseHistoryViewModel in Hilt's view model key set.
 */
public final class LicenseHistoryViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return LicenseHistoryViewModel_HiltModules.KeyModule.provide();
  }
}
