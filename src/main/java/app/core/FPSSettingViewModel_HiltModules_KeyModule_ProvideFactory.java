package app.core;

import raltetix.androidViewer.settings.fps.FPSSettingViewModel_HiltModules;

/**
 * Gives the key of FPSSettingViewModel in Hilt's view model key set.
 */
public final class FPSSettingViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return FPSSettingViewModel_HiltModules.KeyModule.provide();
  }
}
