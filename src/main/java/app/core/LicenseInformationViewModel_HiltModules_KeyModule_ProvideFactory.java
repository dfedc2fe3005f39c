package app.core;

import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationViewModel_HiltModules;

/**
 * Gives the key of LicenseInformationViewModel in Hilt's view model key set.
 */
public final class LicenseInformationViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return LicenseInformationViewModel_HiltModules.KeyModule.provide();
  }
}
