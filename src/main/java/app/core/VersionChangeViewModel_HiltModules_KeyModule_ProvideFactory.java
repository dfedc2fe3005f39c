/*
 * Delegates to the view model's KeyModule, so the key string is defined in one place.
 */
package app.core;

import raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeViewModel_HiltModules;

/**
 * Gives the key of VersionChangeViewModel in Hilt's view model key set.
 */
public final class VersionChangeViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return VersionChangeViewModel_HiltModules.KeyModule.provide();
  }
}
